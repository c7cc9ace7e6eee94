/*
 * Back button of the chapter download screen. A click finishes DownloadChapter and touches no
 * other state.
 */
package com.melritix;

import android.view.View;

final class chapterBackClickHandler implements View.OnClickListener {
	private DownloadChapter activity;

	chapterBackClickHandler(DownloadChapter activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
