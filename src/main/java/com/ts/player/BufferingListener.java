/*
 * Buffering-progress callback for the media player; it takes no action on any reported percentage.
 */
package com.ts.player;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	private mainActivity activity;

	BufferingListener(mainActivity activity) {
		this.activity = activity;
	}

	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
	}
}
