/*
 * Carries out menu choices made on netbook entries, changing the chosen TitleInfo's download
 * fields and saving it through DownloadData's UpdateOrInsert. Choice 12 also calls ivalidate on
 * HttpDownloader and plays the title while it downloads. Choice 11 clears the default preferences,
 * deletes everything from both RtspData and DownloadData and finishes the activity. Unlisted
 * choice codes change nothing.
 */
package com.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.base.HttpDownloader;
import com.ts.player.DownloadData;
import com.ts.player.RtspData;
import com.ts.player.TitleInfo;

/**
 * Handles menu choices for netbook entries. Cases 0, 3 and 12 return -1 when given no entry;
 * every other path returns 0.
 */
final class NetbookMenuListener implements MenuDialog.MenuListener
{
    private netbookView	netbook;
    
    NetbookMenuListener(netbookView netbook)
    {
        this.netbook = netbook;
        
    }
    
    @Override
    public int OnMessage(int nMessage, TitleInfo playData)
    {
        switch (nMessage)
        {
            // add to the download list
            case 0:
                if (playData != null)
                {
                    // Queues a new entry (10 becomes 11) and ranks it 10 above the stored
                    // maximum, e.g. 7 becomes 17.
                    if (playData.mnIsFinish == 10)
                        playData.mnIsFinish = 11;
                    playData.mnFavLevel = DownloadData.Instance()
                            .getMaxFavLevel(netbook.activity) + 10;
                    Toast.makeText(netbook.activity,
                            playData.mStrTitle + "添加到下载列表" + playData.mnIsFinish,
                            Toast.LENGTH_SHORT).show();
                    DownloadData.Instance().UpdateOrInsert(netbook.activity, playData,
                            false);
                }
                else
                {
                    return -1;
                }
                break;
            // start the download
            case 3:
                if (playData != null)
                {
                    // mnIsFinish is reset to 0 whatever its value; unlike case 0, mnFavLevel is
                    // left as it was.
                    playData.mnIsFinish = 0;
                    Toast.makeText(netbook.activity, playData.mStrTitle + "添加到下载列表",
                            Toast.LENGTH_SHORT).show();
                    DownloadData.Instance().UpdateOrInsert(netbook.activity, playData,
                            false);
                }
                else
                {
                    return -1;
                }
                break;
            // continue the download and play it meanwhile
            case 12:
                if (playData == null)
                    return -1;
                // Earlier connection errors and the finish state are cleared, so the saved row
                // carries neither.
                playData.mnConnectError = 0;
                playData.mnIsFinish = 0;
                playData.mbIsDownLoadPlay = true;
                Toast.makeText(netbook.activity, playData.mStrTitle + "继续下载",
                        Toast.LENGTH_SHORT).show();
                DownloadData.Instance().UpdateOrInsert(netbook.activity, playData, false);
                // The row is saved before ivalidate is called, so that call comes after the
                // updated entry is stored.
                HttpDownloader.Instance().ivalidate();
                
                playData.mbIsDownLoadPlay = true;
                netbook.activity.PlayData(playData, true, false);
                break;
            // clear all stored data and settings, then close
            case 11:
                // Every key in the default preferences is removed and committed synchronously
                // before the stored records are deleted.
                SharedPreferences settings = PreferenceManager
                        .getDefaultSharedPreferences(netbook.activity);
                SharedPreferences.Editor settingsEditor = settings.edit();
                settingsEditor.clear();
                settingsEditor.commit();
                
                RtspData.Instance().DeleteAll(netbook.activity);
                DownloadData.Instance().DeleteAll(netbook.activity);
                // The activity is finished only after both stores are emptied.
                netbook.activity.finish();
                break;
            default:
                break;
        }
        return 0;
    }
    
}
