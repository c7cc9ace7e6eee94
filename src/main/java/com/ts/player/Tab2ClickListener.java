/*
 * Click handler for the third tab: it scrolls the layout to screen 2 and sets all four tab
 * selections itself.
 */
package com.ts.player;

import android.view.View;

final class Tab2ClickListener implements View.OnClickListener {
	private mainActivity activity;

	Tab2ClickListener(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Shows screen 2 and leaves only tabButton2 selected.
		activity.scrollLayout.snapToScreen(2);

		activity.tabButton2.setSelected(true);
		activity.tabButton0.setSelected(false);
		activity.tabButton1.setSelected(false);
		activity.tabButton3.setSelected(false);
	}
}
