/*
 * Toggles the timed-stop setting from its button and stores the result through config. When the
 * setting is switched on, it also opens the stop-time menu dialog so a time can be picked.
 */
package com.ts.player;

import android.view.View;
import android.widget.Toast;

import com.ui.MenuDialog;

final class AutoStopToggleListener implements View.OnClickListener {
	private mainActivity activity;
		
	AutoStopToggleListener(mainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.autoStopButton.setSelected(!activity.autoStopButton.isSelected());
		config.setAutoStop(activity.autoStopButton.isSelected());
		// Only enabling opens the dialog. Disabling shows a toast and closes the panel.
		if(activity.autoStopButton.isSelected()) {
			Toast.makeText(activity, "启动定时关闭功能！", Toast.LENGTH_SHORT).show();
			
			activity.mMenuDialog.setPosition(0, 0, null,
					MenuDialog.MENUTYPE_STOPTIME);
			activity.mMenuDialog.show();
			activity.hideMenuPanel();
		} else {
			Toast.makeText(activity, "取消定时关闭功能！", Toast.LENGTH_SHORT).show();
		}
		
		activity.hideMenuPanel();
	}
}
