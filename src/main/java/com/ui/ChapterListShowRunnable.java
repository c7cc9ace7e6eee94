/*
 * Makes the bookmark list of ChapterReadView the only visible view, hiding the chapter list, the
 * web view and the text reader when one exists, then refreshes the bookmark adapter and dismisses
 * the loading indicator.
 */
package com.ui;

import android.view.View;

import com.ts.player.utility;

final class ChapterListShowRunnable implements Runnable
{
    private ChapterReadView	chapterRead;
    
    ChapterListShowRunnable(ChapterReadView chapterRead)
    {
        this.chapterRead = chapterRead;
        
    }
    
    // Switches from the reader back to the list
    @Override
    public void run()
    {
        chapterRead.bookmarkList.setVisibility(View.VISIBLE);
        chapterRead.chapterList.setVisibility(View.GONE);
        chapterRead.webView.setVisibility(View.GONE);
        if (chapterRead.textReader != null)
        {
            chapterRead.textReader.setVisibility(View.GONE);
        }
        chapterRead.bookmarkAdapter.notifyDataSetChanged();
        utility.Log("", "_LoadChapter show");
        chapterRead.dismissLoading();
    }
}
