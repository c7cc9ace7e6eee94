/*
 * Flips the static ChapterReadView.mbUsingTxtReader, which every read view shares. It then toasts
 * the new mode and slides the menu away; the page already shown is not rebuilt here.
 */
package com.melritix;

import android.view.View;
import android.widget.Toast;

import com.ui.ChapterReadView;

/**
 * Debug only: switches the reader between the text view and the web view, from the next page on.
 */
final class debugClickListener implements View.OnClickListener {
	private ChapterReaderActivity activity;

	debugClickListener(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ChapterReadView.mbUsingTxtReader = !ChapterReadView.mbUsingTxtReader;
		Toast.makeText(activity, ChapterReadView.mbUsingTxtReader ? "文本显示" : "网页显示",
				Toast.LENGTH_SHORT).show();
		activity.hideMenuAnimated();
	}
}
