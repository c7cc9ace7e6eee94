/*
 * Seek bar listener of TextSizeActivity. Every progress change, whether from the user or from
 * code, saves the size and redraws previewText. Touch start and stop do nothing.
 */
package com.melritix;

import android.widget.SeekBar;

import com.ts.player.utility;

/**
 * Saves the size under "textsize" (at least 8) and shows it in the preview at once, drawn 1.4
 * times smaller as onCreate does.
 */
final class fontSizeSeekHandler implements SeekBar.OnSeekBarChangeListener {
	private TextSizeActivity activity;

	fontSizeSeekHandler(TextSizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress 5 stores 8 and shows 8 / 1.4 ≈ 5.7 in the preview.
		int size = Math.max(8, progress);
		activity.previewText.setTextSize((float) (size / 1.4));
		utility.Instance().SaveIntPreference(activity, "textsize", size);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
