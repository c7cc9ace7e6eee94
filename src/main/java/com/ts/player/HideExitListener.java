/*
 * Dialog button handler for the hide choice; it ignores both the dialog and which, so it acts the
 * same on whatever button it is attached to.
 */
package com.ts.player;

import android.content.DialogInterface;

final class HideExitListener implements DialogInterface.OnClickListener {
	private mainActivity activity;

	HideExitListener(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// "隐藏": keeps playing in the background, with the notification as the way back.
		activity.moveToBackground();
	}
}
