/*
 * Shows the given message as a long toast on the static main activity. It sets
 * DownloadData.bIsShowError just before showing.
 */
package com.ts.player;

import android.widget.Toast;

final class ShowErrorToastRunnable implements Runnable {
	private mainActivity activity;
	
	private final String message;
	
	ShowErrorToastRunnable(mainActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public final void run() {
		// Reads the static instance, not the stored activity. If the static instance is null,
		// neither the flag nor the toast is set.
		if(mainActivity.s_MainActivity != null) {
    		DownloadData.bIsShowError = true;
    		Toast toast = Toast.makeText(mainActivity.s_MainActivity,
    				message, Toast.LENGTH_LONG);
    		toast.show();	
    	}
	}
}
