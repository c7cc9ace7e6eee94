/*
 * Click handler for the SD card list that indexes PlayListView.sdcardFiles by position. A folder
 * row makes fileBrowser list that folder, which swaps sdcardFiles; the adapter is then told to
 * redraw and the list jumps to the top. Any other row goes to playTitle.
 */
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A null list or an out-of-range position is ignored.
        if (playList.sdcardFiles != null && playList.sdcardFiles.size() > position)
        {
            TitleInfo title = playList.sdcardFiles.get(position);
            if (title.mStrProvince.equals("dir"))
            {
                playList.fileBrowser.enterDir(title.mStrTitle);
                // enterDir replaced the list behind the adapter; without this call the screen
                // keeps showing the old folder.
                playList.fileAdapter.notifyDataSetChanged();
                // The new folder opens at its first row instead of the old scroll position.
                playList.fileListView.setSelection(0);
            }
            else
            {
                playList.playTitle(title);
            }
        }
    }
    
}
