/*
 * Runnable carrying one title. When run, it reaches the play list through host.activity and
 * reports that title as finished.
 */
package com.ts.player;

final class DownloadFinishRunnable implements Runnable {
	private DownloadFinishListener host;
	private final TitleInfo title;

	DownloadFinishRunnable(DownloadFinishListener host, TitleInfo title) {
		this.host = host;
		this.title = title;
	}

	@Override
	public final void run() {
		host.activity.playList.OnDownLoadFinish(title);
	}
}
