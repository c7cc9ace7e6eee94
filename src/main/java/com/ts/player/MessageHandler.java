/*
 * Main-thread message dispatcher for mainActivity. It shows the title bar, seeks the player from
 * the seek bar, and closes the progress dialog on load timeouts. It also runs two loops that
 * re-post themselves: a one-second progress refresh and a ten-second auto-stop check. Each loop
 * keeps running only as long as its message sends itself again, so one first message must be sent
 * from outside to start it.
 */
package com.ts.player;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ui.MenuDialog;

final class MessageHandler extends Handler {
	private mainActivity activity;

	MessageHandler(mainActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		default:
			break;

		case 21:
			activity.showTitleBar();
			activity.mHandler.removeMessages(21);
			break;

		case mainActivity.MSG_SEEK:
			try {
				int percent = activity.progressSeekBar.getProgress();
				// The seek bar holds a percentage: 40 on a 300000 ms title seeks to 120000 ms.
				// Exceptions from a missing or unprepared player are swallowed, so the seek is
				// simply skipped.
				activity.player.seekTo(percent * activity.player.getDuration() / 100);
			} catch (Exception exception) {
			}
			break;

		case mainActivity.MSG_LOADCONFIGTIMEOUT:
			activity.mHandler.removeMessages(mainActivity.MSG_LOADCONFIGTIMEOUT);
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "链接服务器超时", Toast.LENGTH_SHORT).show();
			// Configuration loading is treated as finished even on timeout, so the app carries on
			// without the server's answer.
			activity.loadConfigDone();
			break;

		case mainActivity.MSG_TIMEOUT:
			activity.mHandler.removeMessages(mainActivity.MSG_TIMEOUT);
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			if (utility.sbIsShowTimeOut)
				Toast.makeText(activity, "超时", Toast.LENGTH_SHORT).show();
		// fall through

		case mainActivity.MSG_WAITFORLOADAD:
			// Reached directly and also by fall-through from MSG_TIMEOUT; in that case the dialog
			// is already null here and only the pending ad-wait message is removed.
			activity.mHandler.removeMessages(mainActivity.MSG_WAITFORLOADAD);
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			break;

		case mainActivity.MSG_UPDATEUI:
			activity.updateProgress();
			activity.checkSleepWakeLock();
			// Re-posting keeps the once-per-second refresh alive; removing MSG_UPDATEUI from the
			// handler stops it.
			activity.mHandler.sendEmptyMessageDelayed(mainActivity.MSG_UPDATEUI, 1000L);
			break;

		case mainActivity.MSG_TIMER:
			if (MenuDialog.NeedAutoStop()) {
				activity.finish();
				MenuDialog.sSysStartTime = 0L;
			}
			// The check is re-posted every ten seconds even after finish() has been called.
			activity.mHandler.sendEmptyMessageDelayed(mainActivity.MSG_TIMER, 10000L);
			break;
		}
	}
}
