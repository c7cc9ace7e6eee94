/*
 * Button listener in which sleepButton's selected state is the setting. It is only flipped and
 * toasted; nothing is saved to preferences here, and the menu stays open.
 */
package com.melritix;

import android.view.View;
import android.widget.Toast;

/**
 * Selected keeps reading aloud with the screen off: onPause then holds a partial wake lock.
 */
final class sleepClickListener implements View.OnClickListener {
	private ChapterReaderActivity activity;

	sleepClickListener(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.sleepButton.setSelected(!activity.sleepButton.isSelected());
		if (activity.sleepButton.isSelected())
			Toast.makeText(activity, "锁屏后继续朗读！", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(activity, "取消锁屏后继续朗读！", Toast.LENGTH_SHORT).show();
	}
}
