/*
 * Jumps a ChapterReadView to a tapped bookmark, taking the item from the view's own bookmarkItems
 * list rather than from the adapter.
 */
package com.ui;

import android.view.View;
import android.widget.AdapterView;

import com.base.EsouChaterHandle.EsuoChater;

final class BookmarkListItemClickListener implements AdapterView.OnItemClickListener {
	
	BookmarkListItemClickListener(ChapterReadView view)
	{
		readView = view;
	}
	
	/**
	 * Assigned once in the constructor above, so every tap acts on that view.
	 */
	private ChapterReadView readView = null;

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The position indexes bookmarkItems directly; the bookmark's sort value becomes the
		// current page, which is then loaded.
		EsuoChater bm = (EsuoChater)readView.bookmarkItems.get(position);
		readView.currentPage = bm.sort;
		readView.loadChapterPage(readView.currentPage);
    	
	}
}
