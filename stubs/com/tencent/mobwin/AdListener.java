// Stand-in for the Tencent MobWIN SDK's AdListener: the callbacks the app implements.
package com.tencent.mobwin;

public interface AdListener
{
	void onAdClick();

	void onReceiveAd();

	void onReceiveFailed(int errorCode);
}
