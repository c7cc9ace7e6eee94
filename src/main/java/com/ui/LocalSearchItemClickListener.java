/*
 * Plays the tapped search result. The row position indexes searchView.filteredTitles, and nothing
 * happens for a null list, a position past its end or a missing activity; otherwise PlayData gets
 * the title with flags true and false.
 */
package com.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ts.player.TitleInfo;

final class LocalSearchItemClickListener implements AdapterView.OnItemClickListener
{

    LocalSearchItemClickListener(localsearchView view)
    {
        super();
        searchView = view;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if(searchView.filteredTitles != null && searchView.filteredTitles.size() > position)
        {
            TitleInfo title = (TitleInfo)searchView.filteredTitles.get(position);
            if(searchView.activity != null)
                searchView.activity.PlayData(title, true, false);
        }
    }

    private localsearchView searchView;
}
