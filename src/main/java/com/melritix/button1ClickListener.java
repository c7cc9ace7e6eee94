/*
 * Click listener for the reader menu. A click bookmarks through the read view when one exists, and
 * it slides the menu away in either case.
 */
package com.melritix;

import android.view.View;

/**
 * Adds a bookmark at the page being read.
 */
final class button1ClickListener implements View.OnClickListener {
	private ChapterReaderActivity activity;

	button1ClickListener(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.chapterReadView != null)
			activity.chapterReadView.addBookmark();
		activity.hideMenuAnimated();
	}
}
