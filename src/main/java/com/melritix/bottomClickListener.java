/*
 * Click listener holding the reader activity. Each click only calls DelayHideControl, so the hide
 * timer restarts whenever the panel is touched.
 */
package com.melritix;

import android.view.View;

/**
 * A tap on the volume bar's panel keeps the controls up for another ten seconds instead of
 * reaching the text below.
 */
final class bottomClickListener implements View.OnClickListener {
	private ChapterReaderActivity activity;

	bottomClickListener(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.DelayHideControl();
	}
}
