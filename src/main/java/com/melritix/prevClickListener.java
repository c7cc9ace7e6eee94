/*
 * Page-back button. goPrevPage runs before DelayHideControl, so the hide timer restarts after each
 * turn.
 */
package com.melritix;

import android.view.View;

/**
 * Previous page; the controls stay up for another ten seconds.
 */
final class prevClickListener implements View.OnClickListener {
	private ChapterReaderActivity activity;

	prevClickListener(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.goPrevPage();
		activity.DelayHideControl();
	}
}
