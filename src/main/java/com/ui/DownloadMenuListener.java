/*
 * Applies a MenuDialog choice to one download record. It changes state fields on the TitleInfo,
 * shows a toast and writes the record back with DownloadData.UpdateOrInsert, and most actions also
 * call HttpDownloader.ivalidate. It returns -1 for a null record and 0 otherwise, including for
 * unknown types. Text books are not resumed here; they are handed to the DownloadChapter activity
 * through its static sInfo field.
 */
package com.ui;

import android.content.Intent;
import android.widget.Toast;

import com.base.HttpDownloader;
import com.ts.player.DownloadData;
import com.ts.player.TitleInfo;
import com.melritix.DownloadChapter;

import java.io.File;

final class DownloadMenuListener implements MenuDialog.MenuListener {

    private TxtSearchView txtSearchView;

    DownloadMenuListener(final TxtSearchView txtSearchView) {
        this.txtSearchView = txtSearchView;
    }

    @Override
    public final int OnMessage(final int nType, final TitleInfo ptr) {
        final Intent intent;

        if (ptr != null) {
            switch (nType) {
            case 0: // add download

                if (ptr != null) {
                    // A record in finish state 10 is moved to 11 before being queued.
                    if (ptr.mnIsFinish == 10) {
                        ptr.mnIsFinish = 11;
                    }
                    // The new mnFavLevel is 10 above the highest stored level, so it exceeds every
                    // existing entry's level.
                    ptr.mnFavLevel = DownloadData.Instance().getMaxFavLevel(
                            txtSearchView.activity) + 10;
                    Toast.makeText(txtSearchView.activity,
                            ptr.mStrTitle
                                    + "添加到下载列表" + ptr.mnIsFinish, Toast.LENGTH_SHORT)
                            .show();
                    DownloadData.Instance().UpdateOrInsert(txtSearchView.activity,
                            ptr, false);
                } else {
                    return -1;
                }
                break;
            // Types 13 and 3 both resume a download.
            case 13:
            case 3:
                // continue to download

                if (ptr.mStrCity.equals("local")) {
                    if (ptr.mStrCity.contains("local")) {
                        Toast.makeText(txtSearchView.activity, "本地文件，无须下载.", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    // A province containing txt opens DownloadChapter and returns early, skipping
                    // the reset, save and ivalidate.
                    if (ptr.mStrProvince.contains("txt")) {
                        DownloadChapter.sInfo = ptr;
                        intent = new Intent();
                        intent.setClass(txtSearchView.activity,
                                DownloadChapter.class);
                        txtSearchView.activity.startActivity(intent);
                        return 0;
                    }
                }
                // Resuming sets both the error code and the finish state to 0. Pausing uses error
                // 2 with the same finish state, so mnConnectError is what tells the two apart.
                ptr.mnConnectError = 0;
                ptr.mnIsFinish = 0;
                Toast.makeText(txtSearchView.activity, ptr.mStrTitle + "继续下载",
                        Toast.LENGTH_SHORT).show();
                DownloadData.Instance().UpdateOrInsert(txtSearchView.activity, ptr,
                        false);
                // ivalidate follows each save that changes download state; types 5 and 7 skip it.
                HttpDownloader.Instance().ivalidate();
                break;
            case 4: // stop download

                ptr.mnConnectError = 2;
                ptr.mnIsFinish = 0;
                Toast.makeText(txtSearchView.activity, ptr.mStrTitle + "暂停下载",
                        Toast.LENGTH_SHORT).show();
                DownloadData.Instance().UpdateOrInsert(txtSearchView.activity, ptr,
                        false);
                HttpDownloader.Instance().ivalidate();
                break;
            case 5:
                txtSearchView.openWebBook(ptr);
                break;
            case 6: // delete download
                // Delete only marks finish state 3 and saves the record; the file on disk is not
                // touched.
                ptr.mnIsFinish = 3;
                Toast.makeText(txtSearchView.activity, ptr.mStrTitle + "删除下载任务",
                        Toast.LENGTH_SHORT).show();
                DownloadData.Instance().UpdateOrInsert(txtSearchView.activity, ptr,
                        false);
                HttpDownloader.Instance().ivalidate();
                break;
            case 7:
                ptr.mnFavLevel = 2;
                DownloadData.Instance().UpdateOrInsert(txtSearchView.activity, ptr,
                        false);
                break;
            // Type 10 zeroes the progress, sets finish state 4 and deletes the local file. The
            // toast appears only if the delete succeeded, but the record is saved either way.
            case 10:
                ptr.mnConnectError = 0;
                ptr.mnIsFinish = 4;
                ptr.mnFinishSize = 0;
                ptr.mnTotalSize = 0;
                final File file = new File(ptr.mStrLocalUrl);
                final boolean ret = file.delete();
                if (ret) {
                    Toast.makeText(txtSearchView.activity, "删除文件 " + ptr.mStrLocalUrl,
                            Toast.LENGTH_SHORT).show();
                }
                DownloadData.Instance().UpdateOrInsert(txtSearchView.activity, ptr,
                        false);
                HttpDownloader.Instance().ivalidate();

            default:
                break;
            }
            return 0;
        }
        return -1;
    }

}
