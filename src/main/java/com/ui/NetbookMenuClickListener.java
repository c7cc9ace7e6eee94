/*
 * Opens the netbook menu beside the clicked control, passing TogleMenu offsets 50 and 0 and the
 * title taken from the control's tag or, failing that, its parent's tag.
 */
package com.ui;

import android.view.View;

import com.ts.player.TitleInfo;

final class NetbookMenuClickListener implements View.OnClickListener
{
    private netbookView	netbook;
    
    NetbookMenuClickListener(netbookView netbook)
    {
        this.netbook = netbook;
        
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
        netbook.TogleMenu(v, 50, 0, title);
    }
}
