/*
 * Opens the MENU_LASTPLAY menu beside the clicked control, with TogleMenu offsets 50 and 0 and the
 * title from the control's tag or, failing that, its parent's tag.
 */
package com.ui;

import android.view.View;

import com.ts.player.TitleInfo;

final class PlayListLastPlayClickListener implements View.OnClickListener
{
    private PlayListView	playList;
    
    PlayListLastPlayClickListener(PlayListView playList)
    {
        this.playList = playList;
        
    }
    
    @Override
    public void onClick(View v)
    {
        TitleInfo title = (TitleInfo)v.getTag();
        if (title == null)
        {
            View view = (View)v.getParent();
            title = (TitleInfo)view.getTag();
        }
        playList.TogleMenu(v, 50, 0, title, MenuDialog.MENU_LASTPLAY);
    }
}
