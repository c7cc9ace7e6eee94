/*
 * Handles chapter-list taps for a ChapterReadView: row 0 goes back to reading, and other rows load
 * a chapter group URL from EsouParser.
 */
package com.ui;

import android.view.View;
import android.widget.AdapterView;

import com.base.EsouParser;

final class ChapterListItemClickListener implements AdapterView.OnItemClickListener {
	
	ChapterListItemClickListener(ChapterReadView view)
	{
		readView = view;
	}
	
	private ChapterReadView readView = null;

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (position == 0)
		{
			// When there is nothing to show (online: no chapter or empty text; local txt mode:
			// empty text), the saved state is restored instead.
			if (((readView.currentChapter == null || (readView.pageText == null || readView.pageText.length() <= 0))&& !readView.localTxtMode) || (readView.localTxtMode && (readView.pageText == null || readView.pageText.length() <= 0)))
			{
				readView.restoreState();
			}		
			else
				readView.showContentView();
		}
		else
		{
			// Row 0 is not a group, so position 3 selects group 2.
			readView.groupIndex = position - 1;
			String bUrl =  EsouParser.Instance().getChapterUrl(readView.groupIndex, 30, readView.currentTitle.nid);
			readView.loadChapterUrl(bUrl);
		}
	}
}
