/*
 * Loads one chapter's data for ChapterReadView as a Runnable: it posts a loading message, calls
 * loadChapterData with the stored URL, then dismisses the loading indicator once that call
 * returns.
 */
package com.ui;

final class ChapterDataLoadRunnable implements Runnable
{
    private ChapterReadView	chapterRead;
    private final String	chapterUrl;
    
    ChapterDataLoadRunnable(ChapterReadView chapterRead, String chapterUrl)
    {
        this.chapterRead = chapterRead;
        this.chapterUrl = chapterUrl;
        
    }
    
    @Override
    public void run()
    {
        chapterRead.postLoadMessage("提示", "正在加载章节数据.", chapterRead.msgDismiss,
                chapterRead.msgAutoSave);
        chapterRead.loadChapterData(chapterUrl);
        chapterRead.dismissLoading();
    }
}
