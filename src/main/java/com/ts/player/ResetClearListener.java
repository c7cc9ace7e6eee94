/*
 * Menu click handler that starts the confirm step before the menu is hidden; both calls go to the
 * mainActivity passed in.
 */
package com.ts.player;

import android.view.View;

final class ResetClearListener implements View.OnClickListener {
	private mainActivity activity;

	ResetClearListener(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Asks before everything is cleared, and closes the menu.
		activity.confirmClearData();
		activity.hideMenuPanel();
	}
}
