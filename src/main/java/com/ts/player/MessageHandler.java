package com.ts.player;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ui.MenuDialog;

final class MessageHandler extends Handler {
	private mainActivity activity;

	MessageHandler(mainActivity mainactivity) {
		activity = mainactivity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		default:
			break;

		case 21: // '\025'
			activity.showTitleBar();
			activity.mHandler.removeMessages(21);
			break;

		case 19: // '\023'
			try {
				int percent = activity.progressSeekBar.getProgress();
				activity.player.seekTo(percent * activity.player.getDuration() / 100);
			} catch (Exception exception) {
			}
			break;

		case 15: // '\017'
			activity.mHandler.removeMessages(15);
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			Toast.makeText(activity, "链接服务器超时", Toast.LENGTH_SHORT).show();
			activity.loadConfigDone();
			break;

		case 14: // '\016'
			activity.mHandler.removeMessages(14);
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			if (utility.sbIsShowTimeOut)
				Toast.makeText(activity, "超时", Toast.LENGTH_SHORT).show();
		// fall through

		case 17: // '\021'
			activity.mHandler.removeMessages(17);
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			break;

		case 18: // '\022'
			activity.updateProgress();
			activity.checkSleepWakeLock();
			activity.mHandler.sendEmptyMessageDelayed(18, 1000L);
			break;

		case 16: // '\020'
			if (MenuDialog.NeedAutoStop()) {
				activity.finish();
				MenuDialog.sSysStartTime = 0L;
			}
			activity.mHandler.sendEmptyMessageDelayed(16, 10000L);
			break;
		}
	}
}
