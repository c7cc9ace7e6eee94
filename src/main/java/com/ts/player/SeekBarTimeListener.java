/*
 * Routes seek bar touches to mainActivity: every touch event stamps lastProgressTime, and a user
 * drag re-arms a single delayed MSG_SEEK.
 */
package com.ts.player;

import android.widget.SeekBar;

final class SeekBarTimeListener implements SeekBar.OnSeekBarChangeListener {
	private mainActivity activity;

	SeekBarTimeListener(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// A user drag holds off the progress updates and seeks (MSG_SEEK) once it rests for 1 s.
		if (fromUser) {
			activity.lastProgressTime = System.currentTimeMillis();
			// Removing the pending message first means rapid moves produce one seek, 1000 ms after
			// the last move.
			activity.mHandler.removeMessages(mainActivity.MSG_SEEK);
			activity.mHandler.sendEmptyMessageDelayed(mainActivity.MSG_SEEK, 1000);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// Stamping here holds off updates even while a finger rests without moving.
		activity.lastProgressTime = System.currentTimeMillis();
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		activity.lastProgressTime = System.currentTimeMillis();
	}
}
