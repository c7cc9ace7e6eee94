/*
 * On dialog cancel, it detaches the progress callback by setting the utility's progressTask
 * listener to null.
 */
package com.ts.player;

import android.content.DialogInterface;

final class ProgressCancelListener implements android.content.DialogInterface.OnCancelListener {
	private utility utility;

	ProgressCancelListener(utility u) {
		utility = u;
	}

	public final void onCancel(DialogInterface dialog) {
		utility.progressTask.setOnProgress(null);
	}
}
