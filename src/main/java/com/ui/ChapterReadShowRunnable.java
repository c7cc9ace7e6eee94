/*
 * Switches ChapterReadView from its lists to the reading view, renders the current chapter's
 * content there, logs the current page and dismisses the loading indicator.
 */
package com.ui;

import android.view.View;

import com.ts.player.utility;

final class ChapterReadShowRunnable implements Runnable
{
    private ChapterReadView	chapterRead;
    
    ChapterReadShowRunnable(ChapterReadView chapterRead)
    {
        this.chapterRead = chapterRead;
        
    }
    
    // Shows the loaded chapter text
    @Override
    public void run()
    {
        chapterRead.bookmarkList.setVisibility(View.GONE);
        chapterRead.chapterList.setVisibility(View.GONE);
        // The text reader is used only when the static mbUsingTxtReader flag is set and a reader
        // exists; otherwise the web view shows the text.
        if (ChapterReadView.mbUsingTxtReader && chapterRead.textReader != null)
        {
            chapterRead.textReader.setVisibility(View.VISIBLE);
        }
        else
        {
            chapterRead.webView.setVisibility(View.VISIBLE);
        }
        // currentChapter must be set before this runs.
        chapterRead.showChapterText(chapterRead.currentChapter.content);
        utility.Log("", "Seek _LoadChapterData ok " + chapterRead.currentPage);
        chapterRead.dismissLoading();
    }
}
