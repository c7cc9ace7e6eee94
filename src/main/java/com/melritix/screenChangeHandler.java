/*
 * Listener for ScrollLayout screen changes. It keeps the activity, but its callback is empty
 * whatever screen number arrives.
 */
package com.melritix;

import com.ui.ScrollLayout;

/**
 * The reader has a single screen and no tabs to follow it, so a screen change needs no action.
 */
final class screenChangeHandler implements ScrollLayout.OnScreenChangeListener {
	private ChapterReaderActivity activity;

	screenChangeHandler(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScreenChange(int screen) {
	}
}
