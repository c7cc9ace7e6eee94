/*
 * Keeps the page bar in step with the gallery: a selection moves the seek progress to position + 1
 * unless skipSelectEvent is set.
 */
package com.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A page picked in the gallery moves the page bar (position 0 is page 1). A selection made by the
 * code itself (skipSelectEvent) is skipped once.
 */
final class GallerySelectListener implements AdapterView.OnItemSelectedListener {

	GallerySelectListener(ChapterReadView view)
	{
		readView = view;
	}

	private ChapterReadView readView = null;

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// The flag is cleared as it is used, so only the one code-made selection is dropped and
		// the next selection moves the bar.
		if (readView.skipSelectEvent) {
			readView.skipSelectEvent = false;
			return;
		}
		// Position 0 sets the bar to 1.
		readView.setSeekProgress(position + 1);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
