/*
 * Back button of TextSizeActivity. Finishing it returns to the reader, which applies the saved
 * size when it resumes.
 */
package com.melritix;

import android.view.View;

final class fontSizeBackHandler implements View.OnClickListener {
	private TextSizeActivity activity;

	fontSizeBackHandler(TextSizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
