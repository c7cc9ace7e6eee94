package com.ts.player;

import android.view.View;

final class Tab0ClickListener implements View.OnClickListener {
	private mainActivity activity;
	
	Tab0ClickListener(mainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Shows screen 0 and leaves only tabButton0 selected, even on a repeat tap.
		activity.scrollLayout.snapToScreen(0);
		
		activity.tabButton0.setSelected(true);
		activity.tabButton1.setSelected(false);
		activity.tabButton2.setSelected(false);
		activity.tabButton3.setSelected(false);
	}
}
