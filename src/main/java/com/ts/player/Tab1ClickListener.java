package com.ts.player;

import android.view.View;

final class Tab1ClickListener implements View.OnClickListener {
	private mainActivity activity;
	
	Tab1ClickListener(mainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Acts only when this tab is not already selected, so a repeat tap does not snap again.
		if(!activity.netBookTabButton.isSelected()) {
			activity.screenLayout.snapToScreen(1);
			
			activity.netBookTabButton.setSelected(true);
			activity.playListTabButton.setSelected(false);
			activity.searchTabButton.setSelected(false);
			activity.txtBookTabButton.setSelected(false);
		}
	}
}
