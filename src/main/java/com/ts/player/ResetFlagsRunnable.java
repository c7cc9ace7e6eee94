/*
 * Runnable that writes mainActivity's error fields back to their reset values: errorCount 0 and
 * firstErrorAlert true.
 */
package com.ts.player;

final class ResetFlagsRunnable implements Runnable {
	private mainActivity activity;

	ResetFlagsRunnable(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// A forced play starts clean: the last error no longer blocks completion handling.
		activity.errorCount = 0;
		activity.firstErrorAlert = true;
	}
}
