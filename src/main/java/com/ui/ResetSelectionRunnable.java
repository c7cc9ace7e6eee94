/*
 * Runnable that, if the play button is selected, deselects it and restores the chapter_play image;
 * otherwise it does nothing.
 */
package com.ui;

import com.ts.player.R;

final class ResetSelectionRunnable implements Runnable {
	
	ResetSelectionRunnable(ChapterReadView chapterReadView)
	{
		readView = chapterReadView;
	}
	
	private ChapterReadView readView = null;
	
	@Override
	public void run() {
		if (readView.playButton.isSelected()) {
			readView.playButton.setSelected(false);
			readView.playButton.setImageResource(R.drawable.chapter_play);
		}
	}
}
