/*
 * Handles a dialog button by wiping both local databases and every default shared preference, then
 * finishing the activity.
 */
package com.ts.player;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class ClearDataDialogListener implements android.content.DialogInterface.OnClickListener {
	private mainActivity activity;
		
	ClearDataDialogListener(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//清空所有数据库
		RtspData.Instance().DeleteAll(activity);
		DownloadData.Instance().DeleteAll(activity);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);   
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		// commit() writes synchronously, so the cleared preferences reach storage before finish()
		// runs.
		editor.commit();
		//退出
		activity.finish();
	}
}
