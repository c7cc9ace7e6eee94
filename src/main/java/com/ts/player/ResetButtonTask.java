/*
 * Runnable that returns mainActivity's play button to its unselected play_selector look; it
 * touches views, so it must run on the UI thread.
 */
package com.ts.player;

final class ResetButtonTask implements Runnable {
	private mainActivity activity;

	ResetButtonTask(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Shows the stopped state on the play button.
		activity.playButton.setSelected(false);
		activity.playButton.setImageResource(R.drawable.play_selector);
	}
}
