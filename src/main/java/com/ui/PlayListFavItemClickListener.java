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
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        if (playList.favList != null && playList.favList.size() > arg2)
        {
            TitleInfo s = playList.favList.get(arg2);
            if (s != null)
            {
                playList.playTitle(s);
            }
        }
    }
    
}
