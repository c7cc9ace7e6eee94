/*
 * Requests a redraw of five containers on the player screen: the beauty container and ad
 * containers one to four.
 */
package com.ts.player;

import android.view.View;
import android.view.ViewGroup;

final class InvalidateViewsClickListener implements View.OnClickListener {
	private playerAcitivity player;
	
	InvalidateViewsClickListener(playerAcitivity player) {
		this.player = player;
	}
	
	@Override
	public final void onClick(View v) {		
		// invalidate only schedules a redraw. The child views stay in place, unlike in the handler
		// that removes them.
		ViewGroup viewgroup = (ViewGroup)player.findViewById(R.id.ll_beauty);
		viewgroup.invalidate();
		viewgroup = (ViewGroup)player.findViewById(R.id.ll_adsview1);
		viewgroup.invalidate();
		viewgroup = (ViewGroup)player.findViewById(R.id.LinearLayout_adsview2);
		viewgroup.invalidate();
		viewgroup = (ViewGroup)player.findViewById(R.id.LinearLayout_adsview3);
		viewgroup.invalidate();
		viewgroup = (ViewGroup)player.findViewById(R.id.LinearLayout_adsview4);
		viewgroup.invalidate();
	}
}
