/*
 * Opens the title menu for a clicked row. The TitleInfo comes from the view's tag, or from its
 * parent's tag when the view has none, and is passed to TogleMenu with x 50 and y 0.
 */
package com.ui;

import android.view.View;

import com.ts.player.TitleInfo;

final class TitleClickListener
    implements View.OnClickListener
{

	@Override
    public final void onClick(View view)
    {
        TitleInfo title = (TitleInfo)view.getTag();
        if(title == null)
            title = (TitleInfo)((View)view.getParent()).getTag();
        searchView.TogleMenu(view, 50, 0, title);
    }

    private localsearchView searchView;

    TitleClickListener(localsearchView view)
    {
        super();
        searchView = view;
    }
}
