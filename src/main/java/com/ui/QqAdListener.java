/*
 * Forwards MobWin ad callbacks from a localAdView to analytics. Clicks are sent as a qqclick event
 * and reported to umengutility, each received ad is reported as a show, and failures are ignored.
 */
package com.ui;

import com.base.umengutility;
import com.mobclick.android.MobclickAgent;
import com.tencent.mobwin.AdListener;

final class QqAdListener implements AdListener {
	
	private localAdView localAdView;

	QqAdListener(final localAdView localAdView) {
		this.localAdView = localAdView;
	}

	@Override
	public final void onAdClick() {
		MobclickAgent.onEvent(localAdView.appContext, "qqclick");
		umengutility.instance().OnAdClick();
	}

	@Override
	public final void onReceiveAd() {
		umengutility.instance().OnAdShow();
	}

	// 广告收取失败时，可以在这个方法中处理错误,参数里面会带出错误代码
	@Override
	public final void onReceiveFailed(final int errorCode) {
	}

}
