/*
 * Click listener bound to mainActivity. Whether the controls are shown is tracked in the activity,
 * not here.
 */
package com.ts.player;

import android.view.View;

final class ControlsToggleClickListener implements View.OnClickListener {
	private mainActivity activity;
	
	ControlsToggleClickListener(mainActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public void onClick(View v) {
		// Each click shows or hides the controls through toggleControls.
		activity.toggleControls();
	}
}
