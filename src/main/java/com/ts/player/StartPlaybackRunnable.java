/*
 * Runnable that reaches mainActivity through the PreparedListener host's activity field and calls
 * startPlayback.
 */
package com.ts.player;

final class StartPlaybackRunnable implements Runnable {
	private PreparedListener host;

	StartPlaybackRunnable(PreparedListener host) {
		this.host = host;
	}

	@Override
	public final void run() {
		// The player is prepared: start it on the UI thread.
		host.activity.startPlayback();
	}
}
