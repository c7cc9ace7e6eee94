/*
 * Opens the MENU_LOCALFILE menu beside the clicked control for the title found in its tag or its
 * parent's tag; unlike the other play-list menu listeners, it opens nothing when neither tag holds
 * a title.
 */
package com.ui;

import android.view.View;

import com.ts.player.TitleInfo;

final class PlayListLocalFileClickListener implements View.OnClickListener
{
    private PlayListView	playList;
    
    PlayListLocalFileClickListener(PlayListView playList)
    {
        this.playList = playList;
        
    }
    
    @Override
    public void onClick(View v)
    {
        TitleInfo data = (TitleInfo)v.getTag();
        if (data == null)
        {
            View parent = (View)v.getParent();
            data = (TitleInfo)parent.getTag();
        }
        if (data != null)
        {
            
            playList.TogleMenu(v, 50, 0, data, MenuDialog.MENU_LOCALFILE);
        }
    }
}
