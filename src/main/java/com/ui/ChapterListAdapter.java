/*
 * Lists the read view's chapters in groups so a long directory fits on a screen: getCount derives
 * the row count from chapterCount, and getView labels each row with its chapter range. Rows reuse
 * the history item layout with its progress bar, toggle container and icon hidden, and row 0 is
 * the way back to the text.
 */
package com.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ts.player.R;

/**
 * The chapter directory in groups of 30: row 0 goes back to the text, row k is group k - 1, e.g.
 * row 2 shows chapters 31 to 60. Rows look like ChapterReadAdapter's.
 */
final class ChapterListAdapter extends BaseAdapter
{
    private static final int GROUP_SIZE = 30;
    private ChapterReadView	chapterRead;
    
    ChapterListAdapter(ChapterReadView chapterRead)
    {
        this.chapterRead = chapterRead;
        
    }
    
    @Override
    public int getCount()
    {
        // Ceiling division plus the return row: 61 chapters gives (61 + 29) / 30 = 3 groups and 4
        // rows, while 0 chapters gives the return row alone.
        return 1 + (chapterRead.chapterCount + GROUP_SIZE - 1) / GROUP_SIZE;
    }
    
    @Override
    public Object getItem(int position)
    {
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call and convertView is ignored, so the hidden views
        // never leak between rows.
        View view = chapterRead.hostActivity.getLayoutInflater().inflate(
                R.layout.item_history, null);
        TextView text = (TextView)view.findViewById(R.id.txtItem);
        ImageView toggle = (ImageView)view.findViewById(R.id.imgisSel);
        ImageView icon = (ImageView)view.findViewById(R.id.imgItem);
        ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.pBarItem);
        progressBar.setVisibility(View.GONE);
        ((View)toggle.getParent()).setVisibility(View.GONE);
        icon.setVisibility(View.GONE);
        
        if (position == 0)
        {
            text.setText("继续阅读");
        }
        else
        {
            int first = (position - 1) * GROUP_SIZE + 1;
            // The last group is cut at chapterCount: with 61 chapters, row 3 runs from 61 to 61
            // rather than to 90.
            int last = Math.min(position * GROUP_SIZE, chapterRead.chapterCount);
            text.setText("第 " + first + " - " + last + " 章");
        }
        // Odd rows get a translucent grey background so neighbouring rows stand apart.
        if ((position & 0x01) != 0)
        {
            view.setBackgroundColor(0x20808080);
        }
        return view;
    }
    
}
