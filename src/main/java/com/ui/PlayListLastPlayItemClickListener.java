/*
 * Plays the record tapped in PlayListView's last-played list through playTitle.
 */
package com.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ts.player.TitleInfo;

final class PlayListLastPlayItemClickListener implements AdapterView.OnItemClickListener
{
    private PlayListView	playList;
    
    PlayListLastPlayItemClickListener(PlayListView playList)
    {
        this.playList = playList;
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A list not yet loaded, a position past its end and a null entry all leave the tap
        // without effect.
        if (playList.lastPlayList != null && playList.lastPlayList.size() > position)
        {
            TitleInfo title = playList.lastPlayList.get(position);
            if (title != null)
            {
                playList.playTitle(title);
            }
        }
    }
    
}
