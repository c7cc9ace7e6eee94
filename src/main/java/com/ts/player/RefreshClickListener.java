package com.ts.player;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	private mainActivity activity;
	
	RefreshClickListener(mainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Calls handleBack with false; ReloadAllClickListener passes true.
		activity.handleBack(false);
	}
}
