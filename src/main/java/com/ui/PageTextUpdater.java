/*
 * Runnable that, in txt-reader mode with a reader present, sets pageView to page, sub-page and
 * chapter count, for example 3(2)/10.
 */
package com.ui;

final class PageTextUpdater implements Runnable {

	PageTextUpdater(ScrollListener listener)
	{
		scrollListener = listener;
	}
	
	private ScrollListener scrollListener = null;
	
	@Override
	public void run() {
		if(ChapterReadView.mbUsingTxtReader && scrollListener.readView.textReader != null)
		{
			scrollListener.readView.pageView.setText(scrollListener.readView.currentPage + "("+ scrollListener.readView.textReader.getCurSubPage() +")" + "/" + scrollListener.readView.chapterCount);
		}				
	}

}
