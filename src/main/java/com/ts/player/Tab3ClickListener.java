package com.ts.player;

import android.view.View;

final class Tab3ClickListener implements View.OnClickListener {
	private mainActivity activity;
	
	Tab3ClickListener(mainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Shows screen 3 and leaves only tabButton3 selected. A repeat tap snaps again.
		activity.scrollLayout.snapToScreen(3);
		
		activity.tabButton3.setSelected(true);
		activity.tabButton0.setSelected(false);
		activity.tabButton1.setSelected(false);
		activity.tabButton2.setSelected(false);
	}
}
