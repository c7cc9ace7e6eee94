/*
 * Package-private holder for a title with a primary and a secondary URL.
 */
package com.ts.player;

public class VideoInfo
{
	String primaryUrl;
	String secondaryUrl;
	String title;
}
