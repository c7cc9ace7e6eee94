/*
 * Click listener tied to a ChapterReadView whose onClick takes no action, so clicks have no
 * effect.
 */
package com.ui;

import android.view.View;

final class ChapterReadClickListener implements View.OnClickListener {
	
	ChapterReadClickListener(ChapterReadView view)
	{
		readView = view;
	}
	
	private ChapterReadView readView = null;
		
	@Override
    public void onClick(View v)
    {
		
    }
}
