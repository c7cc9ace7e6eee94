/*
 * Cancel listener for the dialog shown by ProgressDialogRunnable; cancelling it stops the read
 * view through OnStop.
 */
package com.ui;

import android.content.DialogInterface;

final class StopOnCancelListener implements DialogInterface.OnCancelListener {
	
	StopOnCancelListener(ProgressDialogRunnable dialogRunnable)
	{
		task = dialogRunnable;
	}
	
	private ProgressDialogRunnable task = null;

	@Override
	public void onCancel(DialogInterface dialog) {
		task.readView.OnStop();
	}
}
