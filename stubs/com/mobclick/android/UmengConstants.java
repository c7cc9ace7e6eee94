// Stand-in for the Umeng analytics SDK's UmengConstants: only the flag the app assigns.
package com.mobclick.android;

public class UmengConstants
{
	public static boolean enableCacheInUpdate;
}
