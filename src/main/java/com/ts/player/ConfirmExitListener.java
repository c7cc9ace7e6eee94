/*
 * Positive button of mainActivity's exit dialog. It only calls finish; the dialog and the button
 * index are unused.
 */
package com.ts.player;

import android.content.DialogInterface;

final class ConfirmExitListener implements DialogInterface.OnClickListener {
	private mainActivity activity;

	ConfirmExitListener(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// "确定": onDestroy does the cleanup.
		activity.finish();
	}
}
