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
        // Looks up the province by the same position in provinceList, which must match the rows in
        // secondListView. Its cities then fill thirdListView.
        netbook.cityList = RtspData.Instance().getCityOfProvinc(netbook.activity,
                (String)netbook.provinceList.get(position), true, netbook.mode + "");
        netbook.province = (String)netbook.provinceList.get(position);
        netbook.thirdListView.setAdapter(netbook.bookAdapter);
        
        // Removes the province list once the city list is showing.
        netbook.secondListView.setVisibility(View.GONE);
        
    }
}
