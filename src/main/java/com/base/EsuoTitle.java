/*
 * Plain data holder filled by EsouTitleHandle: the strings start empty and the numbers at 0 until
 * the service sets them.
 */
package com.base;

/**
 * One web novel as the novel service lists it. The fields keep the service's element names;
 * mCurChapterName is the app's own, the chapter last read.
 */
public class EsuoTitle
{
	public String name = "";
	public String author = "";
	public String mCurChapterName = "";
	public int gid;
	public int nid;
	public int chapter_count;
	public int status;
}
