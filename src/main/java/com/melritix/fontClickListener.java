/*
 * Menu button. The menu slides away first, then an explicit intent starts TextSizeActivity on top
 * of the reader, which stays on the back stack.
 */
package com.melritix;

import android.content.Intent;
import android.view.View;

/**
 * Opens the text size screen. Back in the reader, onResume pages the text again in the new size.
 */
final class fontClickListener implements View.OnClickListener {
	private ChapterReaderActivity activity;

	fontClickListener(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.hideMenuAnimated();
		Intent intent = new Intent();
		intent.setClass(activity, TextSizeActivity.class);
		activity.startActivity(intent);
	}
}
