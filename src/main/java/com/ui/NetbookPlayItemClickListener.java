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
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        TitleInfo s = null;
        // Ignores a null list and out-of-range positions. A null entry at a valid position still
        // goes to PlayData.
        if (netbook.titleInfoList != null && netbook.titleInfoList.size() > arg2)
        {
            s = (TitleInfo)netbook.titleInfoList.get(arg2);
            if (netbook.activity != null)
            {
                netbook.activity.PlayData(s, true, false);
            }
        }
    }
    
}
