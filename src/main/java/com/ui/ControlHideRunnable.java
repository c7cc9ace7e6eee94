/*
 * A Runnable the read view posts to show its seek overlay: it writes the hint as page/chapterCount
 * and makes contentContainer visible.
 */
package com.ui;

import android.view.View;

/**
 * Shows the seek overlay with the page the bar points at. The read view's handler hides it again
 * (msgHideControl) when the controls have been left alone for a while.
 */
final class ControlHideRunnable implements Runnable {

	ControlHideRunnable(ChapterReadView view)
	{
		readView = view;
	}

	private ChapterReadView readView = null;

	@Override
	public void run() {
		// When either view is missing only the overlay is shown, with the hint left as it was;
		// example: the bar at 12 with 40 pages shows 12/40.
		if (readView.hintView != null && readView.seekBar != null)
			readView.hintView.setText(readView.seekBar.getProgress() + "/" + readView.chapterCount);
		readView.contentContainer.setVisibility(View.VISIBLE);
	}
}
