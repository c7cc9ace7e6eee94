package com.ts.player;

final class ReflashRunnable2 implements Runnable {
	private PreparedListener host;

	ReflashRunnable2(PreparedListener host) {
		this.host = host;
	}

	@Override
	public final void run() {
		// The player is prepared: start it on the UI thread.
		host.activity.startPlayback();
	}
}
