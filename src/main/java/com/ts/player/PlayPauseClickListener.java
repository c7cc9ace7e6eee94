/*
 * Toggles playback from the play button, where selected means playing. A tap while playing stops
 * play and shows the play icon. Otherwise it plays the current title and shows the pause icon.
 */
package com.ts.player;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {
	private mainActivity activity;
	
	PlayPauseClickListener(mainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if(activity.playButton.isSelected()) {
			activity.StopPlay(true);
			
			activity.playButton.setSelected(false);
			activity.playButton.setImageResource(R.drawable.play_selector);
		} else {
			// Without a current title nothing starts, and the button stays unselected with the
			// play icon.
			if(activity.currentTitle != null) {
				activity.PlayData(activity.currentTitle,true, false);
				activity.playButton.setSelected(true);
				activity.playButton.setImageResource(R.drawable.pause_selector);
			}
		}
	}
}
