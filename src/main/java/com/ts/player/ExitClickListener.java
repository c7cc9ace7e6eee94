/*
 * Handles the menu's exit button by forwarding both steps to the mainActivity it was built with,
 * so the exit logic itself lives in that activity.
 */
package com.ts.player;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
	private mainActivity activity;
	
	ExitClickListener(mainActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public final void onClick(View v) {
		// Calls handleBack with true, unlike BackClickListener, then closes the menu.
		activity.handleBack(true);
		activity.hideMenuPanel();
	}
}
