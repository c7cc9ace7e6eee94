package com.ts.player;

import android.view.View;

final class ReloadAllClickListener implements View.OnClickListener {
	private mainActivity activity;
	
	ReloadAllClickListener(mainActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public final void onClick(View v) {
		// Calls handleBack with true, unlike RefreshClickListener, then closes the menu.
		activity.handleBack(true);
		activity.hideMenuPanel();
	}
}
