/*
 * On a click, calls InitEsouTitle on the EsouParser singleton with the play list's context and a
 * constant second argument; the clicked view itself is ignored.
 */
package com.ui;

import android.view.View;

import com.base.EsouParser;

final class PlayListInitClickListener implements View.OnClickListener
{
    private PlayListView	playList;
    
    PlayListInitClickListener(PlayListView playList)
    {
        this.playList = playList;
        
    }
    
    @Override
    public void onClick(View v)
    {
        EsouParser.Instance().InitEsouTitle(playList.context,"");
    }
}
