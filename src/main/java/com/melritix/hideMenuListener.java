/*
 * Dialog button listener. The click goes straight to goHome on the reader activity; the dialog and
 * the button index are ignored.
 */
package com.melritix;

import android.content.DialogInterface;

/**
 * "Hide": the reader goes to the background and leaves a notification to come back.
 */
final class hideMenuListener implements DialogInterface.OnClickListener {
	private ChapterReaderActivity activity;

	hideMenuListener(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.goHome();
	}
}
