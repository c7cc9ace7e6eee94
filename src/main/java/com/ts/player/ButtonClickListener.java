/*
 * Click listener holding mainActivity. It reads nothing from the clicked view and only calls
 * hideMenuPanel.
 */
package com.ts.player;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
	private mainActivity activity;

	ButtonClickListener(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A tap on the overlay outside the menu closes the menu.
		activity.hideMenuPanel();
	}
}
