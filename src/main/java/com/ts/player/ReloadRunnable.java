/*
 * Runnable that reaches the search page through its DismissFinishListener host's activity field
 * and refreshes it with doReflash.
 */
package com.ts.player;

final class ReloadRunnable implements Runnable {
	private DismissFinishListener host;

	ReloadRunnable(DismissFinishListener host) {
		this.host = host;
	}

	@Override
	public final void run() {
		// The book's titles have been loaded: show them on the search page.
		host.activity.searchPage.doReflash();
	}
}
