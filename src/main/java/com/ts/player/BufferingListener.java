package com.ts.player;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	private mainActivity activity;

	BufferingListener(mainActivity mainactivity) {
		activity = mainactivity;
	}

	public final void onBufferingUpdate(MediaPlayer mediaplayer, int what) {
	}
}
