/*
 * Listener on the area around the reader menu. It forwards every tap to hideMenuAnimated without
 * any checks.
 */
package com.melritix;

import android.view.View;

/**
 * A tap beside the menu closes it.
 */
final class popupClickListener implements View.OnClickListener {
	private ChapterReaderActivity activity;

	popupClickListener(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.hideMenuAnimated();
	}
}
