/*
 * Builds an ad test screen in which each button gets a listener holding this activity. setupAds
 * fills the containers at creation and again when they are rebuilt, and the adView field ties the
 * strip's lifetime to the activity.
 */
package com.ts.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.adview.AdViewLayout;
import com.mt.airad.AirAD;
import com.ui.localAdView;

/**
 * Ad test screen: the app's ad strip in ll_beauty and one ad of each kind in the five ad
 * containers, with buttons to empty and rebuild them, redraw them, flip started, clear the ad
 * counters and restart into this screen.
 */
public class playerAcitivity extends Activity {
	boolean started = false;
	/**
	 * Kept so that the current strip's onDestroy can run when it is replaced or when the activity
	 * ends.
	 */
	private localAdView adView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(1);
		setContentView(R.layout.player);
		// Each listener receives this activity and reaches setupAds, started and the rest through
		// it.
		findViewById(R.id.clearViewsBtn).setOnClickListener(new ClearViewsClickListener(this));
		findViewById(R.id.invalidateViewsBtn).setOnClickListener(new InvalidateViewsClickListener(this));
		findViewById(R.id.toggleFlagBtn).setOnClickListener(new ToggleFlagClickListener(this));
		findViewById(R.id.clearCountsBtn).setOnClickListener(new ClearConfirmClickListener(this));
		findViewById(R.id.rebootBtn).setOnClickListener(new RebootClickListener(this));
		setupAds();
	}

	/**
	 * Fills the containers; ClearViewsClickListener empties them first. The old strip's timer
	 * stops before a new strip takes its place.
	 */
	void setupAds() {
		if (adView != null)
			adView.onDestroy();
		adView = new localAdView(this, 0, 0);
		((ViewGroup)findViewById(R.id.ll_beauty)).addView(adView);
		((ViewGroup)findViewById(R.id.ll_adsview1)).addView(new AdViewLayout(this, "AIR_KEY_PLACEHOLDER"));
		((ViewGroup)findViewById(R.id.LinearLayout_adsview2)).addView(new AdViewLayout(this, "VPON_KEY_PLACEHOLDER"));
		((ViewGroup)findViewById(R.id.LinearLayout_adsview3)).addView(new com.tencent.mobwin.AdView(this));
		((ViewGroup)findViewById(R.id.LinearLayout_adsview4)).addView(new com.vpon.adon.android.AdView(this));
		((ViewGroup)findViewById(R.id.LinearLayout_adsview5)).addView(new AirAD(this));
	}

	@Override
	protected void onDestroy() {
		// The strip is stopped before the activity goes away.
		if (adView != null)
			adView.onDestroy();
		super.onDestroy();
	}
}
