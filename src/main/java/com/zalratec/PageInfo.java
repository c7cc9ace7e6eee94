/*
 * Plain data holder; the constructor ignores its owner, and the fields start as null and 0.
 */
package com.zalratec;

/**
 * One screen page of MyTextView: its text (\r and \t kept, so offsets match the chapter text) and
 * where it begins in the chapter text.
 */
class PageInfo
{
	String mStrPageText = null;
	int mnBeginPos = 0;

	PageInfo(MyTextView owner)
	{
	}
}
