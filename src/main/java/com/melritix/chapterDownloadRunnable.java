/*
 * Runs on its own thread, started by chapterItemClickHandler with the row index as range. It reads
 * chapterInfo from DownloadChapter, fetches each chapter through EsouParser and writes them in
 * order. It then stores a DownloadData row and posts a toast back to the UI thread. Any
 * IOException, including a chapter that does not load, deletes the partial file and reports
 * failure instead.
 */
package com.melritix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import com.base.EsouChaterDataHandle;
import com.base.EsouParser;
import com.base.EsuoTitle;
import com.ts.player.DownloadData;
import com.ts.player.TitleInfo;
import com.ts.player.config;

/**
 * Fetches one 200-chapter range of a web book, chapter by chapter, into a local .txt under the
 * record path and records it as a finished "txt"/"local" title, whose title is the file path.
 * The file is written in UTF-8, which the reader's TextFileLoader recognises.
 */
final class chapterDownloadRunnable implements Runnable {
	private DownloadChapter activity;
	private int index;

	chapterDownloadRunnable(DownloadChapter activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		EsuoTitle info = activity.chapterInfo;
		// Index 2 of a 450-chapter book gives nFirst 401 and nLast min(600, 450) = 450.
		int nFirst = index * 200 + 1;
		int nLast = Math.min((index + 1) * 200, info.chapter_count);
		// the reader splits bookmark titles on ':', so the name keeps none
		String strName = (info.name + activity.getExtenFileName(index)).replace(":", "").replace("/", "");
		new File(config.getRecordPath()).mkdirs();
		// The same range of the same book always maps to the same path, so downloading it again
		// truncates and rewrites the file.
		String strPath = config.getRecordPath() + "/" + strName + ".txt";
		File file = new File(strPath);
		String strMessage;
		Writer out = null;
		try {
			out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			for (int i = nFirst; i <= nLast; i++) {
				String url = EsouParser.Instance().getChapterDataUrl(i, info.nid);
				EsouChaterDataHandle.EsuoChaterItem item = EsouParser.Instance().InitEsouChaterData(activity, url);
				if (item == null || item.content == null)
					throw new IOException("chapter " + i + " not loaded");
				if (item.chapter_name != null && item.chapter_name.length() > 0)
					out.write(item.chapter_name + "\r\n");
				out.write(item.content + "\r\n\r\n");
			}
			// The writer is closed before the row is stored, so file.length() counts every byte
			// written. Setting out to null keeps the catch from closing it a second time.
			out.close();
			out = null;
			// Reusing the stored row for this path keeps its other fields, such as the favourite
			// level and play times, because UpdateOrInsert writes every field back.
			TitleInfo title = DownloadData.Instance().getTitleInfo(activity, "txt", "local", strPath);
			if (title == null) {
				title = new TitleInfo();
				title.mStrProvince = "txt";
				title.mStrCity = "local";
				title.mStrTitle = strPath;
			}
			title.mStrLocalUrl = strPath;
			title.mnFinishSize = (int) file.length();
			title.mnTotalSize = title.mnFinishSize;
			title.mnConnectError = 0;
			title.mnIsFinish = 1;
			DownloadData.Instance().UpdateOrInsert(activity, title, false);
			strMessage = strName + " 下载完成";
		} catch (IOException e) {
			e.printStackTrace();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e1) {
				}
			}
			file.delete();
			strMessage = strName + " 下载失败";
		}
		// Toasts must be shown on the UI thread. The application context outlives DownloadChapter.
		activity.runOnUiThread(new chapterToastRunnable(activity.getApplicationContext(), strMessage));
	}
}
