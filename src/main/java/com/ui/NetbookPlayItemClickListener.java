/*
 * Plays the netbook title at the tapped row, reading titleInfoList by position, through the
 * activity's PlayData. A tap does nothing when the list is null or too short for the position, or
 * when no activity is set.
 */
package com.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ts.player.TitleInfo;

final class NetbookPlayItemClickListener implements AdapterView.OnItemClickListener
{
    private netbookView	netbook;
    
    NetbookPlayItemClickListener(netbookView netbook)
    {
        this.netbook = netbook;
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        TitleInfo title = null;
        if (netbook.titleInfoList != null && netbook.titleInfoList.size() > position)
        {
            title = (TitleInfo)netbook.titleInfoList.get(position);
            if (netbook.activity != null)
            {
                netbook.activity.PlayData(title, true, false);
            }
        }
    }
    
}
