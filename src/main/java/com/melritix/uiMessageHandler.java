/*
 * Handler on the reader's UI thread that drives its repeating ticks. MSG_UPDATEUI and MSG_TIMER
 * each send themselves again after being handled, so a single send starts a loop that runs until
 * the activity check below stops it.
 */
package com.melritix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ts.player.utility;
import com.ui.MenuDialog;

/**
 * 26 builds the read view once the layout exists; 18 is the one-second tick (progress and the
 * background wake lock); 16 the ten-second auto-stop check; 21 hides the controls; 14, 15 and 17
 * close the progress dialog. Messages stop once the reader is closed.
 */
final class uiMessageHandler extends Handler {
	private ChapterReaderActivity activity;

	uiMessageHandler(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// If s_MainActivity no longer points at this activity, another reader has replaced it or
		// it has been cleared. Returning here also ends the self-resending loops, because nothing
		// is sent again.
		if (ChapterReaderActivity.s_MainActivity != activity)
			return;

		switch (msg.what) {
		case 26:
			activity.initChapterView();
			break;

		case ChapterReaderActivity.MSG_UPDATEUI:
			activity.updatePlaybackProgress();
			activity.checkSleepTimer();
			sendEmptyMessageDelayed(ChapterReaderActivity.MSG_UPDATEUI, 1000L);
			break;

		case ChapterReaderActivity.MSG_TIMER:
			if (MenuDialog.NeedAutoStop()) {
				activity.finish();
				// Clearing sSysStartTime after finish resets MenuDialog's static stop timer.
				MenuDialog.sSysStartTime = 0L;
			}
			sendEmptyMessageDelayed(ChapterReaderActivity.MSG_TIMER, 10000L);
			break;

		case 21:
			// Removing any pending 21 messages turns several queued hide requests into a single
			// hide.
			removeMessages(21);
			activity.hideControls();
			break;

		case ChapterReaderActivity.MSG_TIMEOUT:
		case ChapterReaderActivity.MSG_LOADCONFIGTIMEOUT:
		case ChapterReaderActivity.MSG_WAITFORLOADAD:
			// Drops queued copies of the same message, so the dialog is dismissed and the timeout
			// toasted at most once per message kind.
			removeMessages(msg.what);
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			if (msg.what == ChapterReaderActivity.MSG_TIMEOUT && utility.sbIsShowTimeOut)
				Toast.makeText(activity, "超时", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
}
