package com.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ts.player.TitleInfo;

final class LocalSearchItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

    LocalSearchItemClickListener(localsearchView localsearchview)
    {
        super();
        searchView = localsearchview;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Positions beyond filteredTitles, including clicks before it is loaded, are ignored. A
        // null activity skips playback.
        if(searchView.filteredTitles != null && searchView.filteredTitles.size() > i)
        {
            TitleInfo titleinfo = (TitleInfo)searchView.filteredTitles.get(i);
            if(searchView.activity != null)
                searchView.activity.PlayData(titleinfo, true, false);
        }
    }

    private localsearchView searchView;
}
