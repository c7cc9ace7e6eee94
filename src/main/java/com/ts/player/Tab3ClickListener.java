package com.ts.player;

import android.view.View;

final class Tab3ClickListener implements View.OnClickListener {
	private mainActivity activity;
	
	Tab3ClickListener(mainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Shows screen 3 and leaves only txtBookTabButton selected. A repeat tap snaps again.
		activity.screenLayout.snapToScreen(3);
		
		activity.txtBookTabButton.setSelected(true);
		activity.searchTabButton.setSelected(false);
		activity.netBookTabButton.setSelected(false);
		activity.playListTabButton.setSelected(false);
	}
}
