/*
 * Click listener for mainActivity's back control. It holds no state of its own and leaves every
 * decision to handleBack.
 */
package com.ts.player;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private mainActivity activity;
	
	BackClickListener(mainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Calls handleBack with false; ExitClickListener passes true.
		activity.handleBack(false);
	}
}
