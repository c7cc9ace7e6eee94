/*
 * Handles a tap on the top-level menu of netbookView: the row sets mode, decides which list comes
 * next and hides the main list. Modes 1 and 3 load a province list for that mode into the second
 * list; any other mode takes the menu label as the province and loads its cities straight into the
 * third list.
 */
package com.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ts.player.RtspData;

final class NetbookProvinceItemClickListener implements AdapterView.OnItemClickListener
{
    private netbookView	netbook;
    
    NetbookProvinceItemClickListener(netbookView netbook)
    {
        this.netbook = netbook;
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // mode is one-based, e.g. the third row, position 2, gives mode 3.
        netbook.mode = position + 1;
        
        if (netbook.mode != 1 && netbook.mode != 3)
        {
            if (netbook.mode == 1)
            {
                netbook.secondListView.setVisibility(View.VISIBLE);
                netbook.provinceList = RtspData.Instance().getProvincs(netbook.activity, "1");
                netbook.secondListView.setAdapter(netbook.cityAdapter);
                netbook.cityAdapter.notifyDataSetChanged();
                netbook.secondListView.invalidate();
            }
            else
            {
                // menuLabels must have an entry for every row position reaching here.
                netbook.province = netbook.menuLabels[position];
                netbook.cityList = RtspData.Instance().getCityOfProvinc(netbook.activity,
                        netbook.province, true, netbook.mode + "");
                netbook.thirdListView.setAdapter(netbook.bookAdapter);
                netbook.thirdListView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            netbook.secondListView.setVisibility(View.VISIBLE);
            netbook.provinceList = RtspData.Instance().getProvincs(netbook.activity,
                    netbook.mode + "");
            netbook.secondListView.setAdapter(netbook.cityAdapter);
            netbook.cityAdapter.notifyDataSetChanged();
            netbook.secondListView.invalidate();
        }
        // INVISIBLE keeps the main list's space in the layout, unlike GONE used for the other
        // lists.
        netbook.mainListView.setVisibility(View.INVISIBLE);
        
    }
    
}
