/*
 * Bound to one ChapterReadView; only onProgressChanged does any work.
 */
package com.ui;

import android.widget.SeekBar;

/**
 * A drag on the page bar shows the bar's page and restarts the timers; the page is sought when
 * the bar has been left alone for seekUpdateDelay.
 */
final class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {

	SeekChangeListener(ChapterReadView view)
	{
		readView = view;
	}

	private ChapterReadView readView = null;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Programmatic changes, such as ProgressRunnable's setProgress, are ignored, so they do
		// not restart the timers.
		if (fromUser) {
			readView.updateLabels(true);
			readView.resetControlTimers();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
