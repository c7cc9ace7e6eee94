/*
 * Seek bar listener of the reader's volume bar. Only user drags act, so when the one-second update
 * sets the bar from code, it does not feed back into the volume.
 */
package com.melritix;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

/**
 * Sets the music volume from the 0..100 bar. lastClickTime makes the one-second update leave the
 * bar alone for two seconds.
 */
final class volumeBarSeekListener implements SeekBar.OnSeekBarChangeListener {
	private ChapterReaderActivity activity;

	volumeBarSeekListener(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (!fromUser)
			return;
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Integer scaling rounds down. With a stream maximum of 15, progress 50 gives 50 * 15 /
		// 100 = 7, and progress 5 gives 0.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress * maxVolume / 100, 0);
		// This timestamp is what the one-second update compares against before it moves the bar
		// again.
		activity.lastClickTime = System.currentTimeMillis();
		activity.DelayHideControl();
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
