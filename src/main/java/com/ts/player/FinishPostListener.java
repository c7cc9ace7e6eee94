/*
 * Dialog-closing finish callback like DismissFinishListener, but it posts a ReflashRunnable and
 * needs no search page.
 */
package com.ts.player;

import com.base.OnFinishListener;

final class FinishPostListener implements OnFinishListener {
	final mainActivity activity;

	FinishPostListener(mainActivity activity) {
		this.activity = activity;
	}

	public final int OnFinish(videodata video) {
		if (activity.progressDialog != null) {
			activity.mHandler.removeMessages(mainActivity.MSG_TIMEOUT);
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
			if (mainActivity.s_MainActivity != null && activity.mHandler != null)
				activity.mHandler.post(new ReflashRunnable(this));
		}
		// Always returns 0, whatever happened; the value carries no outcome.
		return 0;
	}
}
