package com.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ts.player.R;

final class NetbookListAdapter extends BaseAdapter {


	
	NetbookListAdapter(netbookView page)
	{
		netbookPage = page;
	}
	
	private netbookView netbookPage = null;

	/**
	 * A null city list counts as empty, so the list shows no rows.
	 */
	public int getCount() {
		return netbookPage.cityList == null?0:netbookPage.cityList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Each row is a new view showing one city-list entry, with the local icon's container made
	 * visible; odd rows are tinted.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View line = netbookPage.activity.getLayoutInflater().inflate(R.layout.menu_item, null);
        TextView lv = (TextView)line.findViewById(R.id.menuTime);        
        line.findViewById(R.id.menuTVCount);  
        line.findViewById(R.id.menuPlayInfo);
        ImageView img = (ImageView)line.findViewById(R.id.downloadimage);
        ((View)img.getParent()).setVisibility(View.VISIBLE);
        img.setImageResource(R.drawable.local);
        
        // Entries are cast to CharSequence, so cityList must hold text.
        lv.setText((CharSequence)netbookPage.cityList.get(position));
        
        if ((position & 1) != 0) 
        {
            line.setBackgroundColor(0x20808080);
        }
        return line;
	}
	
}
