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
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        if (playList.lastPlayList != null && playList.lastPlayList.size() > arg2)
        {
            TitleInfo s = playList.lastPlayList.get(arg2);
            if (s != null)
            {
                playList.playTitle(s);
            }
        }
    }
    
}
