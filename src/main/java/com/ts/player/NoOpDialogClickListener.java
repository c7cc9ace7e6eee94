/*
 * Dialog button handler that does nothing, so the button only closes the dialog.
 */
package com.ts.player;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements android.content.DialogInterface.OnClickListener {
	private mainActivity activity;
		
	NoOpDialogClickListener(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
