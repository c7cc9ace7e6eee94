/*
 * Starts the player activity with an explicit intent, then hides the menu panel of the current
 * screen.
 */
package com.ts.player;

import android.content.Intent;
import android.view.View;

final class OpenPlayerClickListener implements View.OnClickListener {
	private mainActivity activity;
	
	OpenPlayerClickListener(mainActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, playerAcitivity.class);
		activity.startActivity(intent);
		activity.hideMenuPanel();
	}
}
