package com.ts.player;

import android.view.View;

final class Tab0ClickListener implements View.OnClickListener {
	private mainActivity activity;
	
	Tab0ClickListener(mainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Shows screen 0 and leaves only the search tab selected, even on a repeat tap.
		activity.screenLayout.snapToScreen(0);
		
		activity.searchTabButton.setSelected(true);
		activity.netBookTabButton.setSelected(false);
		activity.playListTabButton.setSelected(false);
		activity.txtBookTabButton.setSelected(false);
	}
}
