/*
 * Turns MenuDialog codes into read-view actions; unknown codes do nothing but still return 0.
 */
package com.ui;

import com.ts.player.TitleInfo;

/**
 * The read view's menu: play (5), pause (4) and favourite (7), which adds a bookmark. Returns -1
 * when ptr is null and 0 otherwise.
 */
final class MenuClickListener implements MenuDialog.MenuListener {

	MenuClickListener(ChapterReadView view)
	{
		readView = view;
	}

	private ChapterReadView readView = null;

	@Override
	public int OnMessage(int nType, TitleInfo ptr) {
		// A menu opened without a title does nothing.
		if (ptr == null)
			return -1;
		switch (nType) {
		case 5:
			readView.OnPlay();
			break;
		case 4:
			readView.OnStop();
			break;
		case 7:
			readView.addBookmark();
			break;
		default:
			break;
		}
		return 0;
	}
}
