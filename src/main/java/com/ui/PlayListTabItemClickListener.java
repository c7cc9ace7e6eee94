/*
 * Opens the list chosen on PlayListView's tab list and hides the tab list. Rows 0 to 3 reload the
 * fav, last-play, unfinished or finished entries from DownloadData before notifying the matching
 * adapter; rows 4 and 5 scan the sdcard through getSdcardFile with true or false; row 6 shows the
 * file browser at its last directory. Any other row does nothing.
 */
package com.ui;

import android.view.View;
import android.widget.AdapterView;

import com.base.MediaSearch;
import com.ts.player.DownloadData;

import java.io.File;

final class PlayListTabItemClickListener implements AdapterView.OnItemClickListener
{
    private PlayListView	playList;
    
    PlayListTabItemClickListener(PlayListView playList)
    {
        this.playList = playList;
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (position == 0)
        {
            // Row 0 hides the last-play view and row 1 hides the fav view, so only one of that
            // pair shows; rows 2 and 3 do the same for the unfinished and finished views.
            playList.favList = DownloadData.Instance().getFavList(playList.context, false);
            playList.favListView.setVisibility(View.VISIBLE);
            playList.lastPlayListView.setVisibility(View.GONE);
            
            playList.tabListView.setVisibility(View.GONE);
            
            playList.favAdapter.notifyDataSetChanged();
        }
        else if (position == 1)
        {
            playList.lastPlayListView.setVisibility(View.VISIBLE);
            playList.lastPlayList = DownloadData.Instance().getLastPlay(playList.context);
            playList.tabListView.setVisibility(View.GONE);
            playList.favListView.setVisibility(View.GONE);
            
            playList.lastPlayAdapter.notifyDataSetChanged();
            
        }
        else if (position == 2)
        {
            // getUnfinish is called with true here, while getfinish below takes no flag.
            playList.unfinishList = DownloadData.Instance().getUnfinish(playList.context, true);
            playList.unfinishListView.setVisibility(View.VISIBLE);
            playList.finishListView.setVisibility(View.GONE);
            
            playList.tabListView.setVisibility(View.GONE);
            
            playList.unfinishAdapter.notifyDataSetChanged();
            
        }
        else if (position == 3)
        {
            playList.finishListView.setVisibility(View.VISIBLE);
            playList.finishList = DownloadData.Instance().getfinish(playList.context);
            playList.tabListView.setVisibility(View.GONE);
            playList.unfinishListView.setVisibility(View.GONE);
            
            playList.finishAdapter.notifyDataSetChanged();
        }
        // sdcard
        else if (position == 4)
        {
            // browsingDirectory is false for both sdcard scans and true only for row 6.
            playList.browsingDirectory = false;
            
            playList.fileListView.setVisibility(View.VISIBLE);
            playList.sdcardFiles = MediaSearch.getSdcardFile(true);
            
            // All three file rows share fileListView and fileAdapter, setting the adapter again on
            // each tap.
            playList.fileListView.setAdapter(playList.fileAdapter);
            playList.fileAdapter.notifyDataSetChanged();
            
            playList.tabListView.setVisibility(View.GONE);
        }
        else if (position == 5)
        {
            playList.browsingDirectory = false;
            
            playList.fileListView.setVisibility(View.VISIBLE);
            playList.sdcardFiles = MediaSearch.getSdcardFile(false);
            
            playList.fileListView.setAdapter(playList.fileAdapter);
            playList.fileAdapter.notifyDataSetChanged();
            
            playList.tabListView.setVisibility(View.GONE);
        }
        else if (position == 6)
        {
            playList.browsingDirectory = true;
            // The browser is built on first use and kept in fileBrowser for later taps.
            if (playList.fileBrowser == null)
                playList.fileBrowser = new FileBrowser(playList);
            
            if (playList.fileBrowser != null)
            {
                // reopen the last browsed directory
                FileBrowser browser = playList.fileBrowser;
                // When lastDirPath is null, curDirPath becomes null too and listCurDir is skipped,
                // so no directory is listed again.
                browser.curDirPath = browser.lastDirPath;
                if (browser.curDirPath != null)
                {
                    // Both curDirPath and mCurDirFile are set before listCurDir is called.
                    browser.mCurDirFile = new File(browser.curDirPath);
                    browser.listCurDir();
                }
            }
            playList.fileListView.setVisibility(View.VISIBLE);
            
            playList.fileListView.setAdapter(playList.fileAdapter);
            playList.fileAdapter.notifyDataSetChanged();
            
            playList.tabListView.setVisibility(View.GONE);
        }
    }
    
}
