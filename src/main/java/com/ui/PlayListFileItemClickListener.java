package com.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ts.player.TitleInfo;

/**
 * A folder row opens that folder in the browser; a file row is played.
 */
final class PlayListFileItemClickListener implements AdapterView.OnItemClickListener
{
    private PlayListView	playList;
    
    PlayListFileItemClickListener(PlayListView playList)
    {
        this.playList = playList;
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        if (playList.sdcardFiles != null && playList.sdcardFiles.size() > arg2)
        {
            TitleInfo s = playList.sdcardFiles.get(arg2);
            if (s.mStrProvince.equals("dir"))
            {
                playList.fileBrowser.enterDir(s.mStrTitle);
                playList.fileAdapter.notifyDataSetChanged();
                playList.fileListView.setSelection(0);
            }
            else
            {
                playList.playTitle(s);
            }
        }
    }
    
}
