/*
 * Handles a tap on the third-level list of netbookView: it records the chosen city, calls
 * getTitleInfo, shows the fourth list with the title adapter and, when needed, starts a background
 * book-list load, then hides the third list.
 */
package com.ui;

import android.view.View;
import android.widget.AdapterView;

import com.base.LoadCityThread;
import com.ts.player.TitleInfo;
import com.ts.player.mainActivity;

final class NetbookBookItemClickListener implements AdapterView.OnItemClickListener
{
    private netbookView	netbook;
    
    NetbookBookItemClickListener(netbookView netbook)
    {
        this.netbook = netbook;
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        netbook.fourthListView.setVisibility(View.VISIBLE);
        // cityList must line up with the rows, since the city is read at the tapped position.
        netbook.city = (String)netbook.cityList.get(position);
        netbook.getTitleInfo();
        netbook.fourthListView.setAdapter(netbook.titleAdapter);
        
        // nothing cached yet: load the book list in the background
        if ((netbook.titleInfoList == null || netbook.titleInfoList.size() <= 1)
                && netbook.headerInfo != null)
        {
            // A list with a single entry counts like an empty one and still loads; the load uses
            // the header entry's title and URL with the stored province and city.
            TitleInfo header = netbook.headerInfo;
            String title = header.mStrTitle;
            // LoadCityThread reports back through activity.mOnNetbookLoadFinish.
            netbook.activity.ShowProgressDlg("正在加载", "正在加载书目", mainActivity.MSG_TIMEOUT,
                    mainActivity.LOADTIMEOUT);
            new LoadCityThread(netbook.province, netbook.city, title, header.mStrUrl,
                    netbook.activity.mOnNetbookLoadFinish).start();
        }
        // The third list is removed once the fourth is shown.
        netbook.thirdListView.setVisibility(View.GONE);
        
    }
    
}
