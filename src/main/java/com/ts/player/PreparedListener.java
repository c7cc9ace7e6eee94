/*
 * Once the player is prepared, it posts a StartPlaybackRunnable on the activity's handler to start
 * playback; nothing happens if the handler is null.
 */
package com.ts.player;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	final mainActivity activity;

	PreparedListener(mainActivity activity) {
		this.activity = activity;
	}

	public final void onPrepared(MediaPlayer mp) {
		if (activity.mHandler != null) {
			activity.mHandler.post(new StartPlaybackRunnable(this));
		}
	}
}
