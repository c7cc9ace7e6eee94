/*
 * Feeds ChapterReadView's bookmarkItems into a list, one row per chapter entry, inflating a fresh
 * history item layout for every row. Each row shows only the chapter name: the progress bar and
 * the toggle's container are hidden, while the icon's container is shown, carries the chapter as
 * its tag and shares ChapterReadView's click listener with the hidden icon.
 */
package com.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.EsouChaterHandle;
import com.ts.player.R;

final class ChapterReadAdapter extends BaseAdapter
{
    private ChapterReadView	chapterRead;
    
    ChapterReadAdapter(ChapterReadView chapterRead)
    {
        this.chapterRead = chapterRead;
        
    }
    
    @Override
    public int getCount()
    {
        // A null bookmarkItems counts as empty, so the list shows no rows before any items are
        // loaded.
        return chapterRead.bookmarkItems == null ? 0 : chapterRead.bookmarkItems.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        // getItem and getItemId give no real values; getView reads bookmarkItems directly by
        // position.
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Each element is cast to EsuoChater, so bookmarkItems must hold only that type.
        EsouChaterHandle.EsuoChater chater = (EsouChaterHandle.EsuoChater)chapterRead.bookmarkItems
                .get(position);
        View view = chapterRead.hostActivity.getLayoutInflater().inflate(
                R.layout.item_history, null);
        TextView text = (TextView)view.findViewById(R.id.txtItem);
        view.findViewById(2131361869);
        ImageView toggle = (ImageView)view.findViewById(R.id.imgisSel);
        ImageView icon = (ImageView)view.findViewById(R.id.imgItem);
        ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.pBarItem);
        progressBar.setVisibility(View.GONE);
        
        View container = (View)toggle.getParent();
        container.setVisibility(View.GONE);
        
        container = (View)icon.getParent();
        container.setVisibility(View.VISIBLE);
        container.setTag(chater);
        container.setOnClickListener(chapterRead.clickListener);
        icon.setOnClickListener(chapterRead.clickListener);
        icon.setVisibility(View.GONE);
        text.setText(chater.chapter_name);
        // Odd positions, e.g. 1 and 3, get a faint grey tint; since every row is newly inflated,
        // even rows never keep a tint from a reused view.
        if ((position & 0x01) != 0)
        {
            view.setBackgroundColor(0x20808080);
        }
        return view;
    }
    
}
