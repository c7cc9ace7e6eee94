/*
 * Item listener of the range list. The toast shows at once, and each tap starts a separate thread
 * that runs chapterDownloadRunnable with the tapped position, so several ranges can download at
 * the same time.
 */
package com.melritix;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * Tapping range N downloads chapters N*200+1 .. min((N+1)*200, chapter_count) in the
 * background.
 */
final class chapterItemClickHandler implements AdapterView.OnItemClickListener {
	private DownloadChapter activity;

	chapterItemClickHandler(DownloadChapter activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Toast.makeText(activity, activity.chapterInfo.name + activity.getExtenFileName(position)
				+ " 开始下载", Toast.LENGTH_SHORT).show();
		new Thread(new chapterDownloadRunnable(activity, position)).start();
	}
}
