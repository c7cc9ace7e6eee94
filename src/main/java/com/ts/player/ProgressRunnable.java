/*
 * Holds a fixed progress value for a ProgressBar so the update can be posted and applied later, on
 * whichever thread runs it.
 */
package com.ts.player;

import android.widget.ProgressBar;

final class ProgressRunnable implements Runnable {
	private utility utility;
	private final ProgressBar progressBar;
	private final int progress;

	ProgressRunnable(utility u, ProgressBar progressBar, int progress) {
		utility = u;
		this.progressBar = progressBar;
		this.progress = progress;
	}

	public final void run() {
		progressBar.setProgress(progress);
	}
}
