/*
 * Button listener in which keepOnButton's selected state is the setting itself. The state is
 * flipped first, then read back both for saving and for choosing the window flag.
 */
package com.melritix;

import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ts.player.utility;

/**
 * Flips keep-screen-on, saves it under "keepon" (read by onCreate) and applies it to the window
 * at once.
 */
final class keepOnClickListener implements View.OnClickListener {
	private ChapterReaderActivity activity;

	keepOnClickListener(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.keepOnButton.setSelected(!activity.keepOnButton.isSelected());
		utility.Instance().SaveBoolPreference(null, "keepon",
				activity.keepOnButton.isSelected());

		if (activity.keepOnButton.isSelected()) {
			// The window flag only has an effect while this window is shown. Once the flag is
			// cleared, the screen times out as usual.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			Toast.makeText(activity, "屏幕常亮！", Toast.LENGTH_SHORT).show();
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			Toast.makeText(activity, "取消屏幕常亮！", Toast.LENGTH_SHORT).show();
		}

		// The menu closes only after the flag is applied and the toast is shown.
		activity.hideMenuAnimated();
	}
}
