/*
 * Starts playback if it is not already playing and clears pausedByCall. Exceptions from the player
 * are swallowed.
 */
package com.ts.player;

final class ResumePlayRunnable implements Runnable {
	private mainActivity activity;
	
	ResumePlayRunnable(mainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			if(!activity.player.isPlaying()) {
				activity.player.start();
				activity.pausedByCall = false;
				utility.Log("", "play resume");
			}
		} catch (Exception e) {}
	}
}
