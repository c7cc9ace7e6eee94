/*
 * Runs one catalogue load on its own thread: the constructor keeps the province, city, title and
 * URL, and run passes them to RtspLinkLoader.InitVideo with the main activity, counting a return
 * of 0 as success.
 */
package com.base;

import com.ts.player.RtspLinkLoader;
import com.ts.player.mainActivity;
import com.ts.player.utility;
import com.ts.player.videodata;

/**
 * Loads the book page of a "#" header entry and stores the titles found there in RtspData under
 * the province and city, then tells the listener on this thread: a videodata with the page's URL,
 * or null when the page gave no title.
 */
public class LoadCityThread extends Thread
{
	private String mStrProvince;
	private String mStrCity;
	private String mStrTitle;
	private String mStrUrl;
	private OnFinishListener mListener;
	
	public LoadCityThread(String province, String city, String title, String url, OnFinishListener l)
	{
		mStrProvince = province;
		mStrCity = city;
		mStrTitle = title;
		mStrUrl = url;
		mListener = l;
	}
	
	@Override
	public void run()
	{
		// Stays null for a null URL or a non-zero InitVideo result, which the listener receives as
		// failure.
		videodata video = null;
		utility.Log("", "LoadCityThread " + mStrTitle + " " + mStrUrl);
		// the book is already in the catalogue, so RtspData keeps its mode and no mode is passed
		if (mStrUrl != null && RtspLinkLoader.Instance().InitVideo(mainActivity.s_MainActivity,
				mStrProvince, mStrCity, mStrUrl, null, false) == 0)
		{
			video = new videodata();
			video.mStrUrl = mStrUrl;
		}
		// The listener is optional; since it runs on this thread, any UI work in it has to be
		// posted to the UI thread.
		if (mListener != null)
			mListener.OnFinish(video);
	}
}
