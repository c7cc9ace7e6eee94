/*
 * Carries a message from a worker thread. runOnUiThread runs it on the UI thread, where it shows a
 * long toast.
 */
package com.melritix;

import android.content.Context;
import android.widget.Toast;

final class chapterToastRunnable implements Runnable {
	private Context context;
	private String strMessage;

	chapterToastRunnable(Context context, String strMessage) {
		this.context = context;
		this.strMessage = strMessage;
	}

	@Override
	public void run() {
		Toast.makeText(context, strMessage, Toast.LENGTH_LONG).show();
	}
}
