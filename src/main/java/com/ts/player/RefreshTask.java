/*
 * Runnable that reaches mainActivity through its InitFinishRunnable host's activity field and
 * calls loadConfigDone.
 */
package com.ts.player;

final class RefreshTask implements Runnable {
	private InitFinishRunnable host;

	RefreshTask(InitFinishRunnable host) {
		this.host = host;
	}

	@Override
	public final void run() {
		// The config has been read: apply it on the UI thread.
		host.activity.loadConfigDone();
	}
}
