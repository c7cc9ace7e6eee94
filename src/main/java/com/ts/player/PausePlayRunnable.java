/*
 * Pauses playback if it is running and sets pausedByCall, which ResumePlayRunnable clears. Any
 * exception from the player is swallowed.
 */
package com.ts.player;

final class PausePlayRunnable implements Runnable {
	private mainActivity activity;
	
	PausePlayRunnable(mainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {			
		try {
			if(activity.player.isPlaying()) {
				activity.player.pause();
				activity.pausedByCall = true;
				utility.Log("", "play pause");
			}
		} catch (Exception e) {}
	}
}
