/*
 * Empties the beauty container and the five ad containers on the player screen. It then calls
 * setupAds, which runs on empty layouts.
 */
package com.ts.player;

import android.view.View;
import android.view.ViewGroup;

final class ClearViewsClickListener implements View.OnClickListener {
	private playerAcitivity player;
	
	ClearViewsClickListener(playerAcitivity player) {
		this.player = player;
	}
		
	@Override
	public final void onClick(View v) {
		// Each lookup is cast straight to ViewGroup. An id that is not in the current layout gives
		// null, and removeAllViews would then throw.
		ViewGroup viewgroup = (ViewGroup)player.findViewById(R.id.ll_beauty);
		viewgroup.removeAllViews();
		
		viewgroup = (ViewGroup)player.findViewById(R.id.ll_adsview1);
		viewgroup.removeAllViews();
		viewgroup = (ViewGroup)player.findViewById(R.id.LinearLayout_adsview2);
		viewgroup.removeAllViews();
		viewgroup = (ViewGroup)player.findViewById(R.id.LinearLayout_adsview3);
		viewgroup.removeAllViews();
		viewgroup = (ViewGroup)player.findViewById(R.id.LinearLayout_adsview4);
		viewgroup.removeAllViews();
		viewgroup = (ViewGroup)player.findViewById(R.id.LinearLayout_adsview5);
		viewgroup.removeAllViews();
		
		// Runs only after all six containers have been emptied.
		player.setupAds();
	}
}
