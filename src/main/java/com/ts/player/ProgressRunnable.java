package com.ts.player;

import android.widget.ProgressBar;

final class ProgressRunnable implements Runnable {
	private utility utility;
	private final ProgressBar progressBar;
	private final int progress;

	ProgressRunnable(utility u, ProgressBar progressbar, int i) {
		utility = u;
		progressBar = progressbar;
		progress = i;
	}

	public final void run() {
		progressBar.setProgress(progress);
	}
}
