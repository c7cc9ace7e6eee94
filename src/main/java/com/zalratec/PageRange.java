/*
 * Plain data holder; the owner argument is ignored and nothing is stored.
 */
package com.zalratec;

/**
 * One page window of MyTextView3: begin and end offsets in the text, and the page text.
 */
class PageRange
{
	int mnBeginPos = 0;
	int mnEndPos = 0;
	String mStrPageText = null;

	PageRange(MyTextView3 owner)
	{
	}
}
