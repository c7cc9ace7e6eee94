/*
 * Runnable that opens an indeterminate, cancelable progress dialog on a ChapterReadView and stores
 * it in progressDialog; cancelling it calls the view's OnStop through StopOnCancelListener.
 */
package com.ui;

import android.app.ProgressDialog;

final class ProgressDialogRunnable implements Runnable {

	final ChapterReadView readView;
	private final String title;
	private final String message;	
	
	ProgressDialogRunnable(ChapterReadView chapterReadView, String progress_title, String progress_message)
	{
		readView = chapterReadView;
		title = progress_title;
		message = progress_message;
	}
	
	@Override
	public void run() {
		readView.progressDialog = ProgressDialog.show(readView.hostActivity, title, message, true, true, new StopOnCancelListener(this));	
	}

}
