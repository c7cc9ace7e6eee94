/*
 * Loads a chapter list from a directory path for ChapterReadView as a Runnable: it posts a loading
 * message, calls loadChapterList with the stored path, then dismisses the loading indicator once
 * that call returns.
 */
package com.ui;

final class DirectoryDataLoadRunnable implements Runnable
{
    private ChapterReadView	chapterRead;
    private final String	dirPath;
    
    DirectoryDataLoadRunnable(ChapterReadView chapterRead, String dirPath)
    {
        this.chapterRead = chapterRead;
        this.dirPath = dirPath;
        
    }
    
    @Override
    public void run()
    {
        chapterRead.postLoadMessage("提示", "正在加载目录数据", chapterRead.msgDismiss,
                chapterRead.msgAutoSave);
        chapterRead.loadChapterList(dirPath);
        chapterRead.dismissLoading();
    }
    
}
