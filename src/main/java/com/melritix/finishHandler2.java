package com.melritix;

import com.base.OnFinishListener;
import com.ts.player.videodata;

/**
 * Closes the open progress dialog and its timeout once a load has finished.
 */
final class finishHandler2 implements OnFinishListener {
	private ChapterReaderActivity activity;

	finishHandler2(ChapterReaderActivity activity) {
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
