/*
 * Carries out menu choices on play-list entries: each case edits fields of the chosen TitleInfo,
 * saves it through DownloadData and, for download changes, calls ivalidate on HttpDownloader.
 * After any choice, unknown codes included, it calls OnDownLoadFinish and notifies every adapter
 * that exists. A null entry returns -1 before anything changes; every other path returns 0.
 */
package com.ui;

import android.widget.Toast;

import com.base.HttpDownloader;
import com.ts.player.DownloadData;
import com.ts.player.TitleInfo;

import java.io.File;

final class PlayListMenuListener implements MenuDialog.MenuListener
{
    private PlayListView	playList;
    
    PlayListMenuListener(PlayListView playList)
    {
        this.playList = playList;
        
    }
    
    @Override
    public int OnMessage(int nMessage, TitleInfo playData)
    {
        if (playData == null)
            return -1;
        switch (nMessage)
        {
            // delete the local file and reset the download state
            case 10:
            {
                if (playData != null)
                {
                    // Progress is cleared and mnIsFinish set to 4 before the delete is tried, so
                    // the reset state is saved even when no file is removed.
                    playData.mnConnectError = 0;
                    playData.mnFinishSize = 0;
                    playData.mnTotalSize = 0;
                    playData.mnIsFinish = 4;
                    String filePath = playData.mStrLocalUrl;
                    // For an entry whose city is exactly "local", the title is taken as the path,
                    // e.g. a title "/sdcard/a.mp3" names the file deleted.
                    if (playData.mStrCity != null && playData.mStrCity.equals("local")
                            && playData.mStrTitle != null)
                    {
                        filePath = playData.mStrTitle;
                    }
                    File f = null;
                    if (filePath != null)
                        f = new File(filePath);
                    // onFileDeleted and the toast run only when File.delete reports success; a
                    // null path or a failed delete skips both.
                    if (f != null && f.delete())
                    {
                        playList.onFileDeleted(filePath);
                        Toast.makeText(playList.context, "删除文件 " + filePath,
                                Toast.LENGTH_SHORT).show();
                    }
                    DownloadData.Instance().UpdateOrInsert(playList.context, playData, false);
                    HttpDownloader.Instance().ivalidate();
                }
            }
                break;
            // mark as favourite
            case 7:
                // After saving level 2, favList is reloaded from storage so it matches the saved
                // row.
                playData.mnFavLevel = 2;
                DownloadData.Instance().UpdateOrInsert(playList.context, playData, false);
                playList.favList = DownloadData.Instance().getFavList(playList.context, false);
                playList.favAdapter.notifyDataSetChanged();
                break;
            // remove the download task
            case 6:
            {
                // Removing a task stores mnIsFinish 3 and calls ivalidate; no file is deleted
                // here.
                playData.mnIsFinish = 3;
                Toast.makeText(playList.context, playData.mStrTitle + "删除下载任务",
                        Toast.LENGTH_SHORT).show();
                DownloadData.Instance().UpdateOrInsert(playList.context, playData, false);
                HttpDownloader.Instance().ivalidate();
                break;
            }
            // add to the download list
            case 0:
                // Works like the netbook menu's case 0: state 10 becomes 11 and mnFavLevel is set
                // 10 above the stored maximum, e.g. a maximum of 5 gives 15.
                if (playData.mnIsFinish == 10)
                    playData.mnIsFinish = 11;
                playData.mnFavLevel = DownloadData.Instance()
                        .getMaxFavLevel(playList.context) + 10;
                Toast.makeText(playList.context,
                        playData.mStrTitle + "添加到下载列表" + playData.mnIsFinish,
                        Toast.LENGTH_SHORT).show();
                DownloadData.Instance().UpdateOrInsert(playList.context, playData, false);
                break;
            // play
            case 5:
                // No fields change here, but the shared refresh below still runs.
                playList.playTitle(playData);
                break;
            // continue or start the download
            case 3:
            case 13:
            {
                // Only a city of exactly "local" skips the download, with a toast; the break
                // leaves the switch, so the shared refresh below still runs.
                if (playData.mStrCity != null && playData.mStrCity.equals("local")
                        && playData.mStrCity.contains("local"))
                {
                    Toast.makeText(playList.context, "本地文件，无须下载.", Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                // Cases 3 and 13 resume alike: clear mnConnectError and mnIsFinish, save, then
                // call ivalidate.
                playData.mnConnectError = 0;
                playData.mnIsFinish = 0;
                Toast.makeText(playList.context, playData.mStrTitle + "继续下载", Toast.LENGTH_SHORT)
                        .show();
                DownloadData.Instance().UpdateOrInsert(playList.context, playData, false);
                HttpDownloader.Instance().ivalidate();
                // unfinishAdapter may be null when its list was never built, hence the checks here
                // and below.
                if (playList.unfinishAdapter != null)
                    playList.unfinishAdapter.notifyDataSetChanged();
            }
                break;
            // pause the download
            case 4:
            {
                // A pause is stored as mnConnectError 2 with mnIsFinish 0, so only the error code
                // tells a paused entry from a resumed one, which gets 0.
                playData.mnConnectError = 2;
                playData.mnIsFinish = 0;
                Toast.makeText(playList.context, playData.mStrTitle + "暂停下载", Toast.LENGTH_SHORT)
                        .show();
                DownloadData.Instance().UpdateOrInsert(playList.context, playData, false);
                HttpDownloader.Instance().ivalidate();
                if (playList.unfinishAdapter != null)
                    playList.unfinishAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
        
        // the download lists on show are read again, so a deleted task or file leaves them
        playList.OnDownLoadFinish(playData);
        
        // Each adapter is notified only when created; adapters already notified inside the switch
        // are notified again here.
        if (playList.unfinishAdapter != null)
            playList.unfinishAdapter.notifyDataSetChanged();
        
        if (playList.fileAdapter != null)
            playList.fileAdapter.notifyDataSetChanged();
        
        if (playList.finishAdapter != null)
            playList.finishAdapter.notifyDataSetChanged();
        
        if (playList.lastPlayAdapter != null)
            playList.lastPlayAdapter.notifyDataSetChanged();
        
        if (playList.favAdapter != null)
            playList.favAdapter.notifyDataSetChanged();
        
        return 0;
    }
    
}
