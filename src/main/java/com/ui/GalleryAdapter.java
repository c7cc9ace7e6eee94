/*
 * Supplies the read view's page gallery with chapterCount items, each a centred white label on a
 * translucent blue background, reusing the views the gallery hands back.
 */
package com.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

/**
 * One gallery item per page of the read view, labelled with its page number (position 0 is page
 * 1).
 */
final class GalleryAdapter extends BaseAdapter
{
    private ChapterReadView	chapterRead;
    
    GalleryAdapter(ChapterReadView chapterRead)
    {
        this.chapterRead = chapterRead;
        
    }
    
    @Override
    public int getCount()
    {
        return chapterRead.chapterCount;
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
        // convertView is always a TextView this method made, so the cast holds; only new views are
        // styled, and every view gets its number.
        TextView text = (TextView)convertView;
        if (text == null)
        {
            text = new TextView(chapterRead.hostActivity);
            // A fixed 60-pixel width with height wrapping the text.
            text.setLayoutParams(new Gallery.LayoutParams(60, ViewGroup.LayoutParams.WRAP_CONTENT));
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(0x602270A4);
        }
        // Position 4 shows 5.
        text.setText("" + (position + 1));
        return text;
    }
    
}
