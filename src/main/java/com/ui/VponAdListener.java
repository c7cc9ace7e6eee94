package com.ui;

import com.base.umengutility;
import com.mobclick.android.MobclickAgent;
import com.ts.player.utility;
import com.vpon.adon.android.AdListener;
import com.vpon.adon.android.AdView;

final class VponAdListener implements AdListener {
	
	private localAdView localAdView;

	VponAdListener(final localAdView localAdView) {
		this.localAdView = localAdView;
	}

	@Override
	public final void onFailedToRecevieAd(final AdView adView) {
	}

	@Override
	public final void onRecevieAd(final AdView adView) {
		// vponReceived is set on every receipt. Show counting happens only when more than 20 s have
		// passed since the last count; receipts at 0 s and 15 s count once. abs tolerates a clock
		// moving backwards.
		localAdView.vponReceived = true;
		final long timespan = Math.abs(System.currentTimeMillis() - localAdView.vponShowTime);
		if (timespan > 20000) {
			umengutility.instance().onVponAdShow();
			utility.Log("", "close onReceiveAd vpon");
			MobclickAgent.onEvent(localAdView.appContext, "vponshow");
			localAdView.vponShowTime = System.currentTimeMillis();
		}
	}

}
