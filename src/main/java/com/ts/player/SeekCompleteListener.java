/*
 * Player callback that zeroes lastProgressTime after any seek finishes and refreshes the progress
 * display through mainActivity.
 */
package com.ts.player;

import android.media.MediaPlayer;

final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	private mainActivity activity;

	SeekCompleteListener(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSeekComplete(MediaPlayer mp) {
		// Shows the new position at once instead of after the 2 s update interval.
		activity.lastProgressTime = 0;
		activity.updateProgress();
	}
}
