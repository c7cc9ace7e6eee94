/*
 * Dialog button handler that opens a package download address with whatever app handles
 * ACTION_VIEW. It prefers the stored "pkgurl" preference and otherwise uses a fixed path under the
 * main server.
 */
package com.ts.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class DownloadClickListener implements DialogInterface.OnClickListener {
	private utility utility;
	private final Activity activity;

	DownloadClickListener(utility u, Activity act) {
		utility = u;
		activity = act;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String updateUrl = null;
		String downloadUrl = utility.getPreferencesValue(activity, "pkgurl", null);
		// A missing value, or one without the text "http:", falls back to the server path; an
		// address starting "https:" lacks that text and also falls back.
		if (downloadUrl == null || ! downloadUrl.contains("http:"))
			updateUrl = mainActivity.s_strServer + "/apk/spjt.apk";
		else
			updateUrl = downloadUrl;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(updateUrl));
		activity.startActivity(intent);
	}
}
