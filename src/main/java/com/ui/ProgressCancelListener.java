/*
 * Clears TxtSearchView.progressDialog and removes handler message 1 when the user cancels the
 * dialog.
 */
package com.ui;

import android.content.DialogInterface;

/**
 * Cancelling the search's progress dialog forgets the dialog and drops the pending timeout.
 */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {

	private ShowProgressTask task = null;

	ProgressCancelListener(ShowProgressTask showTask)
	{
		task = showTask;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.txtSearchView.progressDialog = null;
		// Without this, the 20-second timeout message would still arrive for a dialog that is
		// already gone.
		task.txtSearchView.handler.removeMessages(1);
	}
}
