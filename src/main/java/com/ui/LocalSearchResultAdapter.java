/*
 * Shows localsearchView.filteredTitles as rows of the net-book item layout, one title each. The
 * icon's container carries the row's TitleInfo as its tag, and both the container and the icon
 * send taps to the page's itemClickListener. getItem and getItemId give nothing useful, so
 * positions must be mapped through filteredTitles.
 */
package com.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ts.player.R;
import com.ts.player.TitleInfo;

final class LocalSearchResultAdapter extends BaseAdapter {
	
	LocalSearchResultAdapter(localsearchView page)
	{
		searchPage = page;
	}
	
	private localsearchView searchPage = null;
	
	/**
	 * Null filteredTitles means zero rows.
	 */
	public int getCount() {
		return searchPage.filteredTitles == null?0:searchPage.filteredTitles.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Row clicks go through itemClickListener on the row's own views, not through the list's item
	 * listener.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
        // getView only runs for positions below getCount, so filteredTitles is non-null here.
        TitleInfo info = (TitleInfo)searchPage.filteredTitles.get(position);
        // A fresh row is inflated on each call; convertView is not reused.
        View convert = searchPage.activity.getLayoutInflater().inflate(R.layout.item_netbook, null);
        TextView lv = (TextView)convert.findViewById(R.id.menuTime);        
        convert.findViewById(R.id.menuTVCount);
        convert.findViewById(R.id.menuPlayInfo);
        ImageView img = (ImageView)convert.findViewById(R.id.downloadimage);
        
        ((View)img.getParent()).setTag(info);
        ((View)img.getParent()).setOnClickListener(searchPage.itemClickListener);
        // The icon gets the same listener, but the tag is set only on its parent.
        img.setOnClickListener(searchPage.itemClickListener);
        lv.setText(info.mStrTitle);
        
        // Odd rows get a translucent grey background so neighbouring rows stand apart.
        if ((position & 1) != 0) 
        {
            convert.setBackgroundColor(0x20808080);
        }
        return convert;
	}

}
