/*
 * Load listener of the reader. Removing MSG_TIMEOUT first keeps uiMessageHandler from later
 * toasting a timeout, and setting progressDialog to null marks that no dialog is open. The class
 * is not final, so finishHandler2 can extend it.
 */
package com.melritix;

import com.base.OnFinishListener;
import com.ts.player.videodata;

/**
 * Closes the open progress dialog and its timeout once a load has finished.
 */
class finishHandler implements OnFinishListener {
	private ChapterReaderActivity activity;

	finishHandler(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int OnFinish(videodata video) {
		if (activity.progressDialog != null) {
			activity.uiHandler.removeMessages(ChapterReaderActivity.MSG_TIMEOUT);
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		return 0;
	}
}
