/*
 * Maps a percent seek bar onto the music stream's volume steps, ignoring changes made by code.
 */
package com.ts.player;

import android.media.AudioManager;
import android.widget.SeekBar;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private mainActivity activity;

	VolumeSeekBarListener(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The bar is in percent of the music stream's maximum, e.g. 50 of 15 steps gives 7.
		if (fromUser && activity.audioManager != null) {
			int maxVolume = activity.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Multiplying before dividing keeps precision, since progress / 100 alone is 0 below
			// 100. With flags 0, no system volume panel is shown.
			activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress * maxVolume / 100, 0);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) { }

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) { }
}
