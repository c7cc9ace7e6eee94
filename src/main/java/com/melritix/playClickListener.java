/*
 * Play button of the reader. The button's selected state tracks reading aloud, and its image shows
 * the action the next tap will take.
 */
package com.melritix;

import android.view.View;
import android.widget.ImageButton;

import com.ts.player.R;

/**
 * Selected means reading aloud, so a tap stops it; otherwise it starts reading the page shown.
 * Without a read view nothing changes, the button included.
 */
final class playClickListener implements View.OnClickListener {
	private ChapterReaderActivity activity;

	playClickListener(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.chapterReadView == null)
			return;
		// The listener must be set on an ImageButton, or this cast throws.
		ImageButton button = (ImageButton) v;
		if (button.isSelected()) {
			// The read view is told first, and then the button state and image follow, so they
			// match the last call made.
			activity.chapterReadView.OnStop();
			button.setSelected(false);
			button.setImageResource(R.drawable.chapter_play);
		} else {
			activity.chapterReadView.OnPlay();
			button.setSelected(true);
			button.setImageResource(R.drawable.pause_noborder);
		}
	}
}
