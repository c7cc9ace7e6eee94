/*
 * Finish callback that closes the activity's pending progress dialog and cancels its timeout
 * message. When the main activity, handler and search page all exist, it also posts a
 * ReloadRunnable.
 */
package com.ts.player;

import com.base.OnFinishListener;

final class DismissFinishListener implements OnFinishListener {
	final mainActivity activity;

	DismissFinishListener(mainActivity activity) {
		this.activity = activity;
	}

	public final int OnFinish(videodata video) {
		if (activity.progressDialog != null) {
			// Removing MSG_TIMEOUT first stops MessageHandler from acting later on a dialog that
			// is already closed.
			activity.mHandler.removeMessages(mainActivity.MSG_TIMEOUT);
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
			if (mainActivity.s_MainActivity != null && activity.mHandler != null && activity.searchPage != null) {
				activity.mHandler.post(new ReloadRunnable(this));
			}
		}
		return 0;
	}
}
