/*
 * Positive button of the reader's exit dialog. It calls openMainActivity on the reader, then
 * finish, in that order, and ignores the dialog and button index.
 */
package com.melritix;

import android.content.DialogInterface;

/**
 * "OK": back to the main screen, and the reader closes.
 */
final class confirmExitListener implements DialogInterface.OnClickListener {
	private ChapterReaderActivity activity;

	confirmExitListener(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.openMainActivity();
		activity.finish();
	}
}
