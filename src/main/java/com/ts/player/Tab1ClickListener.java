/*
 * Switches to screen 1 and leaves only tabButton1 selected.
 */
package com.ts.player;

import android.view.View;

final class Tab1ClickListener implements View.OnClickListener {
	private mainActivity activity;
	
	Tab1ClickListener(mainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// A tap while tabButton1 is already selected is ignored, so there is no repeat snap and no
		// button change.
		if(!activity.tabButton1.isSelected()) {
			activity.scrollLayout.snapToScreen(1);
			
			activity.tabButton1.setSelected(true);
			activity.tabButton2.setSelected(false);
			activity.tabButton0.setSelected(false);
			activity.tabButton3.setSelected(false);
		}
	}
}
