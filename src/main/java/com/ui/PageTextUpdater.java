package com.ui;

/**
 * Shows the position as "current(subpage)/count", e.g. "3(2)/40", only in text-reader mode with a
 * reader present.
 */
final class PageTextUpdater implements Runnable {

	PageTextUpdater(ScrollListener listener)
	{
		holder = listener;
	}
	
	private ScrollListener holder = null;
	
	@Override
	public void run() {
		if(ChapterReadView.mbUsingTxtReader && holder.readView.textReader != null)
		{
			holder.readView.pageView.setText(holder.readView.currentPage + "("+ holder.readView.textReader.getCurSubPage() +")" + "/" + holder.readView.chapterCount);
		}				
	}

}
