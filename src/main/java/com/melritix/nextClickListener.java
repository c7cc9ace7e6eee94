/*
 * Page-forward button. The page turns first, then DelayHideControl restarts the hide timer, so
 * repeated taps keep the controls up.
 */
package com.melritix;

import android.view.View;

/**
 * Next page; the controls stay up for another ten seconds.
 */
final class nextClickListener implements View.OnClickListener {
	private ChapterReaderActivity activity;

	nextClickListener(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.goNextPage();
		activity.DelayHideControl();
	}
}
