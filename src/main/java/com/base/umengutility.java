/*
 * Keeps one process-wide instance that caches the online switches in init and answers every later
 * question from those cached values, so a changed parameter takes effect only at the next init.
 * The four counters are package-visible ints that the On methods increment and ResetCounts sets
 * back to 0.
 */
package com.base;

import android.content.Context;

import com.mobclick.android.MobclickAgent;

/**
 * Ad switches and the notice line, read from the analytics service's online parameters when the
 * main screen starts ("1" turns a switch on; a missing parameter leaves the default: every ad
 * shows, no close button, no notice). It also counts ad shows and clicks.
 */
public class umengutility
{
	private static umengutility sInstance = null;

	private boolean mbCloseAd = false;
	private boolean mbCloseAirAd = false;
	private boolean mbCloseVpon = false;
	private boolean mbShowCloseAdBt = false;
	private String mStrNotifyMessage = "";

	int mnAdClick = 0;
	int mnAdShow = 0;
	int mnVponAdShow = 0;
	int mnAirAdShow = 0;

	public static umengutility instance()
	{
		if (sInstance == null)
			sInstance = new umengutility();
		return sInstance;
	}

	public void init(Context context)
	{
		// Only the exact string "1" turns a switch on; "true", "0" or a missing value leave it
		// off, and since init sets every switch, a removed parameter turns it back off.
		mbCloseAd = "1".equals(MobclickAgent.getConfigParams(context, "closead"));
		mbCloseAirAd = "1".equals(MobclickAgent.getConfigParams(context, "closeairad"));
		mbCloseVpon = "1".equals(MobclickAgent.getConfigParams(context, "closevpon"));
		mbShowCloseAdBt = "1".equals(MobclickAgent.getConfigParams(context, "showcloseadbt"));
		String strNotify = MobclickAgent.getConfigParams(context, "notifymessage");
		// A missing notice becomes the empty string, so getNotifyMessage never returns null.
		mStrNotifyMessage = strNotify != null ? strNotify : "";
	}

	public boolean IsCloseAd()
	{
		return mbCloseAd;
	}

	public boolean IsCloseAirAd()
	{
		return mbCloseAirAd;
	}

	public boolean IsCloseVpon()
	{
		return mbCloseVpon;
	}

	/**
	 * The reader keeps no room for the ad strip once the ads are closed.
	 */
	public boolean IshideAd()
	{
		// Reads the same closead switch as IsCloseAd, so both always agree.
		return mbCloseAd;
	}

	public boolean IsShowCloseAdBt()
	{
		return mbShowCloseAdBt;
	}

	public String getNotifyMessage()
	{
		return mStrNotifyMessage;
	}

	public void OnAdClick()
	{
		mnAdClick++;
	}

	public void OnAdShow()
	{
		mnAdShow++;
	}

	public void onVponAdShow()
	{
		mnVponAdShow++;
	}

	public void onAirAdShow()
	{
		mnAirAdShow++;
	}

	public void ResetCounts()
	{
		mnAdClick = 0;
		mnAdShow = 0;
		mnVponAdShow = 0;
		mnAirAdShow = 0;
	}
}
