/*
 * Dialog button handler that only clears the utility's isDialogShowing flag, whichever button was
 * pressed.
 */
package com.ts.player;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
	private utility utility;

	NegativeClickListener(utility u) {
		utility = u;
	}

	public final void onClick(DialogInterface dialog, int which) {
		utility.isDialogShowing = false;
	}
}
