/*
 * Plays the finished download tapped in PlayListView's finished list. It reads the record from
 * finishList by row position and passes it to playTitle, which picks the player or the reader.
 */
package com.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ts.player.TitleInfo;

final class PlayListFinishItemClickListener implements AdapterView.OnItemClickListener
{
    /**
     * Owner whose finishList the row positions index into.
     */
    private PlayListView	playList;
    
    PlayListFinishItemClickListener(PlayListView playList)
    {
        this.playList = playList;
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions at or past the end of finishList are ignored, and null entries are skipped, so
        // only a real TitleInfo reaches playTitle.
        if (playList.finishList.size() > position)
        {
            TitleInfo title = playList.finishList.get(position);
            if (title != null)
            {
                playList.playTitle(title);
            }
        }
    }
    
}
