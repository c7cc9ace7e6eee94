/*
 * Home button of the reader. It passes true to backPressed, and the activity puts the question.
 */
package com.melritix;

import android.view.View;

/**
 * Asks whether to return to the main screen.
 */
final class homeClickListener implements View.OnClickListener {
	private ChapterReaderActivity activity;

	homeClickListener(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.backPressed(true);
	}
}
