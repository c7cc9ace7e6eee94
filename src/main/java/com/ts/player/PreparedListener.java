package com.ts.player;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	final mainActivity activity;

	PreparedListener(mainActivity mainactivity) {
		activity = mainactivity;
	}

	public final void onPrepared(MediaPlayer mediaplayer) {
		if (activity.mHandler != null) {
			activity.mHandler.post(new ReflashRunnable2(this));
		}
	}
}
