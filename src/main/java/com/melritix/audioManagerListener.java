/*
 * Holds a ChapterReaderActivity reference that none of its three empty callbacks uses.
 */
package com.melritix;

import android.widget.SeekBar;

/**
 * Attached to no bar; every change is ignored.
 */
final class audioManagerListener implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Stored by the constructor only; no method reads it.
	 */
	private ChapterReaderActivity activity;

	audioManagerListener(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
