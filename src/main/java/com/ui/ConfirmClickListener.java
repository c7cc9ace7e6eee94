/*
 * Runs when the user confirms wiping data: it reaches the activity through the
 * MenuActionListener's searchView, deletes every RtspData and DownloadData record, clears the
 * default shared preferences, and finally finishes the activity.
 */
package com.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ts.player.DownloadData;
import com.ts.player.RtspData;
import com.ts.player.mainActivity;

/**
 * The clear-all-data confirmation's OK button: empties both data stores and the settings, then
 * closes the activity.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener
{
	private MenuActionListener menuActionListener;

	ConfirmClickListener(MenuActionListener listener)
	{
		menuActionListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		mainActivity activity = menuActionListener.searchView.activity;
		RtspData.Instance().DeleteAll(activity);
		DownloadData.Instance().DeleteAll(activity);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		// commit writes synchronously, so the settings are already empty when the next line
		// finishes the activity.
		editor.commit();
		activity.finish();
	}
}
