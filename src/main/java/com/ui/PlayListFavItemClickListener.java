/*
 * Plays the favourite the user tapped: the position indexes PlayListView.favList directly because
 * the adapter's getItem returns null, and an out-of-range position or a null entry does nothing.
 */
package com.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ts.player.TitleInfo;

final class PlayListFavItemClickListener implements AdapterView.OnItemClickListener
{
    private PlayListView	playList;
    
    PlayListFavItemClickListener(PlayListView playList)
    {
        this.playList = playList;
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // PlayListFavAdapter.getCount can swap favList, so the size is checked again on each
        // click.
        if (playList.favList != null && playList.favList.size() > position)
        {
            TitleInfo title = playList.favList.get(position);
            if (title != null)
            {
                playList.playTitle(title);
            }
        }
    }
    
}
