/*
 * Builds the finished-downloads list from PlayListView.finishList with the history item layout.
 * Each row shows its title with the select toggle and progress bar hidden. Its icon container
 * carries the TitleInfo as a tag, and both the container and the icon send taps to
 * finishClickListener.
 */
package com.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ts.player.R;
import com.ts.player.TitleInfo;

/**
 * Shows downloadPanel.finishList as TitleInfo rows. getItem returns null and getItemId 0, so
 * positions must be mapped through finishList.
 */
final class PlayListFinishAdapter extends BaseAdapter
{
    private PlayListView	downloadPanel;
    
    PlayListFinishAdapter(PlayListView downloadPanel)
    {
        this.downloadPanel = downloadPanel;
        
    }
    
    @Override
    public int getCount()
    {
        // A null list counts as empty, so getView gets no rows to build.
        return downloadPanel.finishList == null ? 0 : downloadPanel.finishList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        
        // Every row has id 0; the title comes only from the tag or from finishList.
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        
        // getView only runs for positions getCount allowed, so finishList is non-null and the
        // index is in range.
        TitleInfo info = downloadPanel.finishList.get(position);
        // Inflates a new row on every call; convertView is ignored.
        View view = downloadPanel.activity.getLayoutInflater().inflate(R.layout.item_history,
                null);
        TextView text = (TextView)view.findViewById(R.id.txtItem);
        view.findViewById(2131361869);
        ImageView toggle = (ImageView)view.findViewById(R.id.imgisSel);
        ImageView icon = (ImageView)view.findViewById(R.id.imgItem);
        ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.pBarItem);
        // Finished items need no progress bar.
        progressBar.setVisibility(View.GONE);
        
        // Hides the toggle's container. The icon's container is shown and tagged with the entry so
        // finishClickListener can find it.
        View container = (View)toggle.getParent();
        container.setVisibility(View.GONE);
        
        container = (View)icon.getParent();
        container.setVisibility(View.VISIBLE);
        container.setTag(info);
        container.setOnClickListener(downloadPanel.finishClickListener);
        // Setting the listener on the icon makes it clickable, so a tap on it reaches
        // finishClickListener directly instead of going to the container.
        icon.setOnClickListener(downloadPanel.finishClickListener);
        text.setText(info.mStrTitle);
        // Odd positions, e.g. 1 and 3, get a translucent grey background so the rows alternate.
        if ((position & 0x01) != 0)
        {
            view.setBackgroundColor(0x20808080);
        }
        
        return view;
    }
    
}
