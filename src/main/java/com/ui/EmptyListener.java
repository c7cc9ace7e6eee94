/*
 * Connects the TTS engine's callbacks to ChapterReadView: OnPlayChange stores the segment being
 * spoken in playingText before calling refreshPlayChange and autoSaveProgress, and OnEmpty decides
 * whether reading moves on to the next page.
 */
package com.ui;

import com.mbook.TTSEngine;
import com.ts.player.mainActivity;
import com.zalratec.TTsTextParser;

/**
 * Follows the speech engine (called on the main thread): each new segment moves the highlight
 * and may save the position; at the end of the text the next page is read when auto play next is
 * on and canPlayNext allows it.
 */
final class EmptyListener implements TTSEngine.OnEmptyListener {

	EmptyListener(ChapterReadView view)
	{
		readView = view;
	}

	private ChapterReadView readView = null;

	@Override
	public void OnPlayChange(TTsTextParser.PlayingText playing) {
		readView.playingText = playing;
		readView.refreshPlayChange();
		readView.autoSaveProgress();
	}

	@Override
	public void OnEmpty() {
		// Both conditions must hold; otherwise reading stops at the end of the page.
		if (mainActivity.IsAutoPlayNext() && readView.canPlayNext())
			readView.NextPage(true);
	}
}
