/*
 * Flips the download-while-playing button, saves the new state under the "downloadplay"
 * preference, shows a matching toast and closes the menu panel.
 */
package com.ts.player;

import android.view.View;
import android.widget.Toast;

final class DownloadPlayToggleListener implements View.OnClickListener {
	private mainActivity activity;
	
	DownloadPlayToggleListener(mainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The flag is flipped first and read back afterwards, so the preference and the toast
		// follow the new state.
		activity.downloadPlayButton.setSelected(!activity.downloadPlayButton.isSelected());
		utility.Instance().SaveBoolPreference(null, "downloadplay",
				activity.downloadPlayButton.isSelected());
		if(activity.downloadPlayButton.isSelected())
			Toast.makeText(activity, "自动启动边下载边听！", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(activity, "取消自动边下载边听！", Toast.LENGTH_SHORT).show();
		
		activity.hideMenuPanel();
	}
}
