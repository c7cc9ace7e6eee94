package com.ui;

import android.view.View;

import com.ts.player.TitleInfo;

/**
 * A result row's icon opens the row menu for the record in the tag of the view or its parent.
 */
final class TxtTitleClickListener implements View.OnClickListener
{
	/**
	 * Holds the search view whose TogleMenu shows the menu.
	 */
	private TxtSearchView txtSearchView;

	TxtTitleClickListener(TxtSearchView view)
	{
		txtSearchView = view;
	}

	@Override
	public void onClick(View v)
	{
		TitleInfo title = (TitleInfo)v.getTag();
		if (title == null)
			title = (TitleInfo)((View)v.getParent()).getTag();
		// Since v is never null here, the menu opens at x 50, 25 pixels below the view's top, and
		// the 0 is not used.
		txtSearchView.TogleMenu(v, 50, 0, title);
	}
}
