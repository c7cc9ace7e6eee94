/*
 * Posts a call to updateLabels with the fromSeekBar mode captured when the runnable was made, so
 * the labels can be refreshed later on the UI thread.
 */
package com.ui;

/**
 * Refreshes the title and page labels on the UI thread; fromSeekBar shows the bar's position.
 */
final class PageUpdateRunnable implements Runnable {

	PageUpdateRunnable(ChapterReadView view, boolean fromSeekBar)
	{
		readView = view;
		this.fromSeekBar = fromSeekBar;
	}

	private ChapterReadView readView = null;
	private boolean fromSeekBar = false;

	@Override
	public void run() {
		readView.updateLabels(fromSeekBar);
	}
}
