/*
 * Posted to set the read view's seek bar, with range 0 to chapterCount, at the given page and to
 * redraw its labels.
 */
package com.ui;

/**
 * Moves the seek bar to the page shown and refreshes the labels. It schedules no seek, so the
 * page and the speech offset stay as they are.
 */
final class ProgressRunnable implements Runnable {

	ProgressRunnable(ChapterReadView view, int page)
	{
		readView = view;
		this.page = page;
	}

	private ChapterReadView readView = null;
	private int page = 0;

	@Override
	public void run() {
		readView.seekBar.setMax(readView.chapterCount);
		readView.seekBar.setProgress(page);
		// SeekChangeListener passes true here for a user drag.
		readView.updateLabels(false);
	}
}
