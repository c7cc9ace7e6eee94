/*
 * Single-field holder; mStrUrl carries the row's url column.
 */
package com.ts.player;

/**
 * One catalogue row as RtspData.getVideoData returns it, and what a finished load reports.
 */
public class videodata {
	public String mStrUrl;
}
