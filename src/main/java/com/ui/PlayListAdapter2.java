package com.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ts.player.R;

/**
 * getItem returns null and every id is 0, so rows can only be identified by position in titles.
 */
final class PlayListAdapter2 extends BaseAdapter
{

    PlayListAdapter2(PlayListView playListView)
    {
        super();
        this.playListView = playListView;
    }

    public final int getCount()
    {
        return playListView.titles != null ? playListView.titles.length : 0;
    }

    public final Object getItem(int i)
    {
        return null;
    }

    public final long getItemId(int i)
    {
        return 0L;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // A new row is inflated on every call and the recycled view is never reused.
        View view1 = playListView.activity.getLayoutInflater().inflate(R.layout.playlist_tab_item, null);
        TextView textview = (TextView)view1.findViewById(R.id.tab_title);
        view1.findViewById(0x7f0a004d);
        view1.findViewById(0x7f0a004c);
        view1.findViewById(0x7f0a004f);
        ProgressBar progressbar = (ProgressBar)view1.findViewById(R.id.tab_progress);
        progressbar.setVisibility(View.GONE);
        textview.setText(playListView.titles[i]);
        // Odd rows get a translucent grey stripe with alpha 0x20.
        if((i & 1) != 0)
            view1.setBackgroundColor(0x20808080);
        return view1;
    }

    private PlayListView playListView;
}
