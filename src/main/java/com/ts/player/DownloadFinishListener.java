package com.ts.player;

import android.view.View;

import com.base.HttpDownloader;

final class DownloadFinishListener implements HttpDownloader.OnDownLoadFinish {
	final mainActivity activity;
	
	DownloadFinishListener(mainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * A download for another title resets lastDownloadPlayStart. Progress on the current title may start
	 * playback.
	 */
	@Override
	public final int OnFinish(TitleInfo titleinfo) {
		
		//下载回调给主界面做操作,判断是否到了足够的文件大小
		if(titleinfo == null || activity.currentTitle == null || 
				titleinfo.mStrTitle == null  || activity.currentTitle.mStrTitle == null 
				|| !titleinfo.mStrTitle.endsWith(activity.currentTitle.mStrTitle)) {
			activity.lastDownloadPlayStart = 0;
		} else {
			activity.skipAutoNext = false;
			// Plays when finish is over 409600, or over 102400 with total under 1024000, or
			// complete and nonzero. For example, 150000 of 800000 plays, but 150000 of 2000000
			// waits.
			if(titleinfo.mnFinishSize > 400*1024 || (titleinfo.mnFinishSize  > 100*1024 
					&& titleinfo.mnTotalSize < 1000*1024) || (titleinfo.mnFinishSize == titleinfo.mnTotalSize
					&& titleinfo.mnFinishSize != 0)) {
				long nCurrent = System.currentTimeMillis()/1000;
				// lastDownloadPlayStart holds the last start in seconds. Playback restarts at most every 10
				// seconds, unless the download is complete.
				if(Math.abs(nCurrent - activity.lastDownloadPlayStart) > 10 || titleinfo.mnFinishSize == titleinfo.mnTotalSize) {
					activity.PlayData(activity.currentTitle, false, true);
					activity.lastDownloadPlayStart = (int)(System.currentTimeMillis()/1000);
				}
			}
		}
		
		// The play list is updated only while visible, posted to its view.
		if(activity.playList != null && activity.playList.getVisibility() == View.VISIBLE)
			activity.playList.post(new DownloadFinishRunnable(this, titleinfo));
		
		return 0;
	}
}
