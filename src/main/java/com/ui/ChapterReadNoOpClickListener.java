/*
 * A click listener tied to a ChapterReadView whose onClick does nothing, so views given it ignore
 * clicks.
 */
package com.ui;

import android.view.View;

final class ChapterReadNoOpClickListener implements View.OnClickListener
{
    private ChapterReadView	chapterRead;
    
    ChapterReadNoOpClickListener(ChapterReadView chapterRead)
    {
        this.chapterRead = chapterRead;
        
    }
    
    @Override
    public void onClick(View v)
    {
        
    }
}
