/*
 * Click handler for the reader's auto-play-next button: it toggles the button, stores the new
 * state, shows a short toast saying whether the mode is now on or off, and then slides the menu
 * away.
 */
package com.melritix;

import android.view.View;
import android.widget.Toast;

import com.ts.player.utility;

final class autoPlayClickListener implements View.OnClickListener {
	private ChapterReaderActivity activity;

	autoPlayClickListener(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Flips the button first and then saves its new state under "autoplaynext", so the stored
		// value matches the button.
		activity.autoPlayNextButton.setSelected(!activity.autoPlayNextButton.isSelected());
		utility.Instance().SaveBoolPreference(null, "autoplaynext",
				activity.autoPlayNextButton.isSelected());

		if (activity.autoPlayNextButton.isSelected())
			Toast.makeText(activity, "自动播放下一章节！", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(activity, "取消自动播放下一章节！", Toast.LENGTH_SHORT).show();

		// The menu closes whichever way the switch went.
		activity.hideMenuAnimated();
	}
}
