/*
 * Click listener that moves a ChapterReadView on by calling seekForward on every click.
 */
package com.ui;

import android.view.View;

final class ReadViewClickListener implements View.OnClickListener {	
	
	ReadViewClickListener(ChapterReadView view)
	{
		readView = view;
	}
	
	private ChapterReadView readView = null;
	
	
	@Override
    public void onClick(View v)
    {
		readView.seekForward();
    }
}
