/*
 * Queues a netbook title for download on a click: the title comes from the clicked view's tag or,
 * failing that, its parent's tag, gets mnIsFinish 0, is announced with a toast and is saved
 * through DownloadData's UpdateOrInsert.
 */
package com.ui;

import android.view.View;
import android.widget.Toast;

import com.ts.player.DownloadData;
import com.ts.player.TitleInfo;

final class NetbookAddDownloadClickListener implements View.OnClickListener
{
    private netbookView	netbook;
    
    NetbookAddDownloadClickListener(netbookView netbook)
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
        title.mnIsFinish = 0;
        Toast.makeText(netbook.activity, title.mStrTitle + "添加到下载列表",
                Toast.LENGTH_SHORT).show();
        
        DownloadData.Instance().UpdateOrInsert(netbook.activity, title, false);
    }
}
