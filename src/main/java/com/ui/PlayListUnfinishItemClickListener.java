package com.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ts.player.TitleInfo;

final class PlayListUnfinishItemClickListener implements AdapterView.OnItemClickListener
{
    private PlayListView	playList;
    
    PlayListUnfinishItemClickListener(PlayListView playList)
    {
        this.playList = playList;
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        // Positions at or past the end of unfinishList are ignored, and null entries are skipped,
        // so only a real TitleInfo reaches playTitle.
        if (playList.unfinishList.size() > arg2)
        {
            TitleInfo s = playList.unfinishList.get(arg2);
            if (s != null)
            {
                playList.playTitle(s);
            }
        }
    }
    
}
