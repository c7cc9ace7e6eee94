/*
 * Reads the main configuration and version data and saves the time of a successful read. It then
 * posts a refresh to the activity's handler and dismisses any loading dialog.
 */
package com.ts.player;

final class InitFinishRunnable implements Runnable {
	final mainActivity activity;
	
	InitFinishRunnable(mainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// Seconds since the epoch, taken before the reads, so the saved time marks when loading
		// began.
		int result = (int)(System.currentTimeMillis() / 1000);
		//读总配置信息
		int rtspSN = utility.Instance().readConfigXML(activity);
		// A result of -1 from readConfigXML sets autoBootFlag. In that case no timestamp is saved
		// and a network timeout is logged instead.
		activity.autoBootFlag = (rtspSN == -1);
		//读版本信息
		config.Instance().readVersionXML(activity);

		if(!activity.autoBootFlag) {
			utility.Instance().SaveIntPreference(activity, mainActivity.lastReadConfigKey, result);
		} else
			utility.Log("", "链接服务器超时，请检查你的网络是否正常。");	
		
		activity.mHandler.post(new RefreshTask(this));
		
		if(activity.progressDialog != null) {
			// The pending load-timeout message is removed before dismissing, so it cannot fire
			// after loading has finished.
			activity.mHandler.removeMessages(mainActivity.MSG_LOADCONFIGTIMEOUT);
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
	}
}
