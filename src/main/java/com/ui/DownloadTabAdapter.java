/*
 * Feeds the download panel's tab list with a fixed pair of rows, built from the menu item layout
 * and labelled in-progress and finished. The adapter keeps no data of its own; it uses the
 * PlayListView only for the activity that inflates the rows.
 */
package com.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ts.player.R;

/**
 * Fixed two-row list: row 0 is the in-progress entry, row 1 the finished entry.
 */
final class DownloadTabAdapter extends BaseAdapter {
	
	DownloadTabAdapter(PlayListView pageDownload)
	{
		downloadPage = pageDownload;
	}
	
	private PlayListView downloadPage = null;

	public int getCount() {
		// Always two rows, whatever the state of the downloads.
		return 2;
	}

	public Object getItem(int position) {
		return null;
	}

	/**
	 * Every row has id 0, so ids can't tell the rows apart; callers must go by position.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A new row is inflated on every call and convertView is never reused; the progress bar is
	 * always hidden.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
        View convert = downloadPage.activity.getLayoutInflater().inflate(R.layout.menu_item, null);
        TextView lv = (TextView)convert.findViewById(R.id.menuTime);        
        convert.findViewById(R.id.menuTVCount);  
        convert.findViewById(R.id.menuPlayInfo);
        convert.findViewById(R.id.downloadimage);
        ProgressBar pBar = (ProgressBar)convert.findViewById(R.id.menuProgress);

        pBar.setVisibility(View.GONE);
        // Any position other than 0 gets the finished label.
        if (position == 0)
        	lv.setText("正在下载");
        else
        	lv.setText("下载完成");
        // Odd rows get a translucent background so neighbouring rows stand apart.
        if ((position & 1) != 0) 
        {
            convert.setBackgroundColor(0x20808080);
        }
        return convert;
	}

}
