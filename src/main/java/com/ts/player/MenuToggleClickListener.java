/*
 * Opens or closes the netBook menu for the tapped view. The settings panel is made visible on
 * every tap.
 */
package com.ts.player;

import android.view.View;

final class MenuToggleClickListener implements View.OnClickListener {
	private mainActivity activity;
	
	MenuToggleClickListener(mainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.netBook.TogleMenu(v, 200, 400, null);
		activity.settingsPanel.setVisibility(View.VISIBLE);
	}
}
