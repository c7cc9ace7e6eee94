/*
 * Mirrors the visible screen onto the four tab buttons by index. A screen number outside 0..3
 * leaves all four unselected.
 */
package com.ts.player;

import com.ui.ScrollLayout;

final class ScreenChangeListener implements ScrollLayout.OnScreenChangeListener {
	private mainActivity activity;

	ScreenChangeListener(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScreenChange(int screen) {
		// Keeps the tab buttons in step with swipes: tabButtonN belongs to screen N.
		activity.tabButton0.setSelected(screen == 0);
		activity.tabButton1.setSelected(screen == 1);
		activity.tabButton2.setSelected(screen == 2);
		activity.tabButton3.setSelected(screen == 3);
	}
}
