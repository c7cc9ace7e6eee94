/*
 * Receives AirAD SDK callbacks for a localAdView and forwards two of them to analytics. A banner
 * click is sent as a MobclickAgent event and reported to umengutility, and a content show is
 * reported as an AirAD show. The other callbacks only log or do nothing, and none of them change
 * the rotation state in localAdView.
 */
package com.ui;

import com.base.umengutility;
import com.mobclick.android.MobclickAgent;
import com.mt.airad.AirAD.AirADListener;
import com.ts.player.utility;

final class AirAdListener implements AirADListener {

	private localAdView localAdView;

	AirAdListener(final localAdView localAdView) {
		this.localAdView = localAdView;
	}

	@Override
	public final void onAdBannerClicked() {
		MobclickAgent.onEvent(localAdView.appContext, "vponclick");
		umengutility.instance().OnAdClick();
	}// Banner广告被点击

	@Override
	public final void onAdBannerDidDismiss() {
	}// Banner广告显示结束

	@Override
	public final void onAdBannerDidShow() {
		utility.Log("", "close onAdBannerDidShow");
	}// Banner广告启动，播放结束

	@Override
	public final void onAdBannerWillDismiss() {
	}// Banner广告显示结束

	@Override
	public final void onAdBannerWillShow() {
		utility.Log("", "close onAdBannerWillShow");
	}// Banner广告开始启动,播放将要开始

	@Override
	public final void onAdContentDidDismiss() {
	}// Avatar广告内容关闭

	@Override
	public final void onAdContentDidShow() {
		utility.Log("", "close onAdContentDidShow");
		// The AirAD show is counted here, on content show, not on banner show or onAdReceived.
		umengutility.instance().onAirAdShow();
	}// Avatar广告开始显示

	@Override
	public final void onAdContentLoadFinished() {
	}// Avatar广告内容加载完成

	@Override
	public final void onAdContentWillDismiss() {
	}// Avatar广告即将关闭

	@Override
	public final void onAdContentWillShow() {
		utility.Log("", "close onAdContentWillShow");
	}// Avatar广告即将开始显示

	@Override
	public final void onAdReceived() {
		utility.Log("", "close onAdReceived");
	}// 广告成功返回

	// 广告返回失败
	@Override
	public final void onAdReceivedFailed() {
	}

	// airad失败
	@Override
	public final void onAirADFailed() {
	}

}
