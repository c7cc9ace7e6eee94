/*
 * Decides whether the player's end-of-media callback is a real finish before advancing to the next
 * title. An earlier error, a missing player, unknown timing or playback short of 90% stops the
 * advance.
 */
package com.ts.player;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	private mainActivity activity;

	CompletionListener(mainActivity activity) {
		this.activity = activity;
	}

	public final void onCompletion(MediaPlayer mp) {
		utility.Log("", "onCompletion");
		if (activity.errorCount != 0 || activity.player == null)
			return;
		try {
			int curr = activity.player.getCurrentPosition();
			int total = activity.player.getDuration();
			if (curr > 0 && total > 0) {
				// Whole-number percentage played: 54000 of 60000 ms gives 90, which advances;
				// 53000 gives 88, which returns.
				int rate = curr * 100 / total;
				if (rate < 90) {
					utility.Log("", "not realy onCompletion");
					return;
				}
			} else {
				utility.Log("", "not realy onCompletion");
				return;
			}
		} catch (Exception exception) {
			utility.Log("", "not realy onCompletion");
			return;
		}
		activity.playNextTitle();
	}
}
