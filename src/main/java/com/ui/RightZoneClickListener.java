/*
 * Click listener bound to one ChapterReadView; it reads nothing from the clicked view.
 */
package com.ui;

import android.view.View;

/**
 * Any click on the attached view calls seekBackward on the read view.
 */
final class RightZoneClickListener implements View.OnClickListener {

	RightZoneClickListener(ChapterReadView view)
	{
		readView = view;
	}

	private ChapterReadView readView = null;

	@Override
	public void onClick(View v)
	{
		readView.seekBackward();
	}
}
