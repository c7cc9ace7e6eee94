/*
 * View click handler that forwards every click, whatever view was pressed, to the mainActivity
 * given at construction.
 */
package com.ts.player;

import android.view.View;

final class PlayNextTitleClickListener implements View.OnClickListener {
	private mainActivity activity;
	
	PlayNextTitleClickListener(mainActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public final void onClick(View v) {
		// Moves on to the next title through playNextTitle.
		activity.playNextTitle();
	}
}
