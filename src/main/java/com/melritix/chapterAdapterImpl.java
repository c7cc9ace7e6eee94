/*
 * List adapter over DownloadChapter's chapterInfo. The row count comes from chapter_count, each
 * item and label suffix comes from getExtenFileName, and rows are plain TextViews that are reused
 * when the list hands one back.
 */
package com.melritix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row per 200-chapter range of the book, labelled with its name and the range, e.g.
 * "Book(201_400)".
 */
final class chapterAdapterImpl extends BaseAdapter {
	private DownloadChapter activity;

	chapterAdapterImpl(DownloadChapter activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// With no info yet, or no chapters, the list is empty.
		if (activity.chapterInfo == null || activity.chapterInfo.chapter_count <= 0)
			return 0;
		// Rounds up: a book of 401 chapters gives (401+199)/200 = 3 rows, and the last row covers
		// chapter 401 alone.
		return (activity.chapterInfo.chapter_count + 199) / 200;
	}

	@Override
	public Object getItem(int position) {
		return activity.getExtenFileName(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = (TextView) convertView;
		// A recycled row keeps the size, colour and padding set here, so only the text and
		// background are set on every call.
		if (text == null) {
			text = new TextView(activity);
			text.setTextSize(18);
			text.setTextColor(0xff000000);
			text.setPadding(12, 16, 12, 16);
		}
		text.setText(activity.chapterInfo.name + activity.getExtenFileName(position));
		// odd rows striped like the other lists
		text.setBackgroundColor((position & 0x01) != 0 ? 0x20808080 : 0);
		return text;
	}
}
