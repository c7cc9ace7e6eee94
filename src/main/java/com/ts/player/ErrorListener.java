/*
 * Player error callback that stores the error code in errorCount, which makes CompletionListener
 * skip auto-advance. It shows the failure in the title text, and for titles not in download-play
 * mode it also shows a toast. It then resets the play button and stops playback.
 */
package com.ts.player;

import android.media.MediaPlayer;
import android.widget.Toast;

final class ErrorListener implements android.media.MediaPlayer.OnErrorListener {
	private mainActivity activity;

	ErrorListener(mainActivity activity) {
		this.activity = activity;
	}

	public final boolean onError(MediaPlayer mp, int what, int extra) {
		utility.Log("", "onError " + what);
		activity.errorCount = what;
		activity.skipAutoNext = true;
		if (activity.currentTitle != null && activity.currentTitle.mStrTitle != null && activity.playTitleText != null)
			activity.playTitleText.setText("播放出错 " + activity.currentTitle.mStrTitle);
		if (activity.currentTitle != null && ! activity.currentTitle.mbIsDownLoadPlay)
			Toast.makeText(activity, "由于网络不稳定播放出错,可以尝试启用边载边听模式播放。", Toast.LENGTH_SHORT).show();
		if (activity.playButton != null) {
			activity.playButton.setSelected(false);
			activity.playButton.setImageResource(R.drawable.play_noborder);
		}
		activity.StopPlay(true);
		// Returning false tells MediaPlayer the error was not handled, so it also calls the
		// completion listener; the nonzero errorCount then makes that listener return at once.
		return false;
	}
}
