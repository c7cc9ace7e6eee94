/*
 * Clears the utility's isDialogShowing flag when the dialog this is attached to is cancelled.
 */
package com.ts.player;

import android.content.DialogInterface;

final class DismissCancelListener implements android.content.DialogInterface.OnCancelListener {
	private utility utility;

	DismissCancelListener(utility u) {
		utility = u;
	}

	public final void onCancel(DialogInterface dialog) {
		utility.isDialogShowing = false;
	}
}
