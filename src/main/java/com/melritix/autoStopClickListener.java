/*
 * Click handler for the reader's timed-stop button: it toggles the button, passes the new state to
 * config.setAutoStop, shows a toast for on or off, and when switched on opens the activity's
 * MenuDialog in its stop-time mode at position 0, 0.
 */
package com.melritix;

import android.view.View;
import android.widget.Toast;

import com.ts.player.config;
import com.ui.MenuDialog;

final class autoStopClickListener implements View.OnClickListener {
	private ChapterReaderActivity activity;

	autoStopClickListener(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Flips the button and stores the state through config.setAutoStop. Turning it on also
		// opens the stop-time menu dialog.
		activity.autoStopButton.setSelected(!activity.autoStopButton.isSelected());
		config.setAutoStop(activity.autoStopButton.isSelected());
		if (activity.autoStopButton.isSelected()) {
			Toast.makeText(activity, "启动定时关闭功能！", Toast.LENGTH_SHORT).show();

			activity.mMenuDialog.setPosition(0, 0, null, MenuDialog.MENUTYPE_STOPTIME);
			activity.mMenuDialog.show();
		} else {
			Toast.makeText(activity, "取消定时关闭功能！", Toast.LENGTH_SHORT).show();
		}

		// Runs in both branches, after the dialog has been shown when the switch was turned on.
		activity.hideMenuAnimated();
	}
}
