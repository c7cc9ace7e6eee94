// Stand-in for the Umeng analytics SDK's MobclickAgent (the service is not reachable): it records
// nothing, sends nothing, and answers that no online parameter is set.
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent
{
	public static void onEvent(Context context, String strEvent)
	{
	}

	public static void setDebugMode(boolean bDebug)
	{
	}

	public static void setSessionContinueMillis(long lMillis)
	{
	}

	/**
	 * No crash handler is installed, unlike the Umeng agent, whose onError sets one up to report
	 * uncaught exceptions.
	 */
	public static void onError(Context context)
	{
	}

	public static void setAutoLocation(boolean bAuto)
	{
	}

	public static void setUpdateOnlyWifi(boolean bOnlyWifi)
	{
	}

	public static void update(Context context, long lInterval)
	{
	}

	public static void setDefaultReportPolicy(Context context, int nPolicy)
	{
	}

	public static void updateOnlineConfig(Context context)
	{
	}

	/**
	 * No online parameter is ever set, so every key answers "".
	 */
	public static String getConfigParams(Context context, String strKey)
	{
		return "";
	}

	public static void onPause(Context context)
	{
	}

	public static void onResume(Context context)
	{
	}
}
