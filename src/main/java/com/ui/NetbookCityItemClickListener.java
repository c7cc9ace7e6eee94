package com.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ts.player.RtspData;

final class NetbookCityItemClickListener implements AdapterView.OnItemClickListener
{
    private netbookView	netbook;
    
    NetbookCityItemClickListener(netbookView netbook)
    {
        this.netbook = netbook;
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        netbook.thirdListView.setVisibility(View.VISIBLE);
        // Looks up the province by the same position in itemList, which must match the rows in
        // secondListView. Its cities then fill thirdListView.
        netbook.pageList = RtspData.Instance().getCityOfProvinc(netbook.activity,
                (String)netbook.itemList.get(position), true, netbook.mode + "");
        netbook.province = (String)netbook.itemList.get(position);
        netbook.thirdListView.setAdapter(netbook.chapterAdapter);
        
        // Removes the province list once the city list is showing.
        netbook.secondListView.setVisibility(View.GONE);
        
    }
}
