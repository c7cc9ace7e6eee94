/*
 * Bridges the text view's fling callback to ChapterReadView's NextPage and PrePage.
 */
package com.ui;

import com.zalratec.OnScallto;

/**
 * A fling on the text turns the page: leftward to the next, rightward to the previous. The page
 * label is refreshed afterwards.
 */
final class ScrollListener implements OnScallto {

	ScrollListener(ChapterReadView view)
	{
		readView = view;
	}

	ChapterReadView readView = null;

	@Override
	public void OnScallTo(boolean next) {
		if (next)
			readView.NextPage(false);
		else
			readView.PrePage();
		// The label update is posted to messageHandler, and it is skipped when there is no
		// pageView.
		if (readView.pageView != null)
			readView.messageHandler.post(new PageTextUpdater(this));
	}
}
