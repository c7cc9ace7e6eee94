/*
 * Works with GallerySelectListener: clearing skipSelectEvent on every touch, down or up, means a
 * skip left pending by code can't swallow the user's next selection.
 */
package com.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the page gallery marks the next selection as the user's. The event is not consumed,
 * so the gallery still scrolls.
 */
final class GalleryTouchListener implements View.OnTouchListener {

	GalleryTouchListener(ChapterReadView view)
	{
		readView = view;
	}

	private ChapterReadView readView = null;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		readView.skipSelectEvent = false;
		return false;
	}
}
