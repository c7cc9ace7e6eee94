/*
 * Button listener that toggles popupLayout between VISIBLE and GONE. Any other state, such as
 * INVISIBLE, counts as hidden and becomes VISIBLE.
 */
package com.melritix;

import android.view.View;

/**
 * The theme button lays the dimming overlay over the reader or takes it away; Back also takes it
 * away. The menu closes.
 */
final class overlayClickListener implements View.OnClickListener {
	private ChapterReaderActivity activity;

	overlayClickListener(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.popupLayout.getVisibility() == View.VISIBLE)
			activity.popupLayout.setVisibility(View.GONE);
		else
			activity.popupLayout.setVisibility(View.VISIBLE);
		activity.hideMenuAnimated();
	}
}
