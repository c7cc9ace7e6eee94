/*
 * Supplies the rows of PlayListView's tab list, one per string in its titles array, each with its
 * text set and its progress bar hidden.
 */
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
final class PlayListTabAdapter extends BaseAdapter
{

    PlayListTabAdapter(PlayListView playListView)
    {
        super();
        this.playListView = playListView;
    }

    public final int getCount()
    {
        // Seven rows with the titles array shown; a null array gives none.
        return playListView.titles != null ? playListView.titles.length : 0;
    }

    public final Object getItem(int position)
    {
        return null;
    }

    public final long getItemId(int position)
    {
        return 0L;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call and the recycled view is never reused.
        View view = playListView.activity.getLayoutInflater().inflate(R.layout.playlist_tab_item, null);
        TextView text = (TextView)view.findViewById(R.id.tab_title);
        view.findViewById(0x7f0a004d);
        view.findViewById(0x7f0a004c);
        view.findViewById(0x7f0a004f);
        ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.tab_progress);
        // The row layout carries a progress bar, but tab rows never show one.
        progressBar.setVisibility(View.GONE);
        // position indexes titles directly; getCount keeps it inside the array.
        text.setText(playListView.titles[position]);
        // Odd rows get a translucent grey stripe with alpha 0x20.
        if((position & 1) != 0)
            view.setBackgroundColor(0x20808080);
        return view;
    }

    /**
     * Owner whose titles array and activity inflater every row uses.
     */
    private PlayListView playListView;
}
