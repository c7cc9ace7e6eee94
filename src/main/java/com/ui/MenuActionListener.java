/*
 * Handles menu commands for a search result title. Message 11 opens a confirmation dialog whose
 * buttons go to CancelClickListener and ConfirmClickListener, while 0 and 3 change the title's
 * download state and save it through DownloadData.UpdateOrInsert.
 */
package com.ui;

import android.app.AlertDialog;
import android.widget.Toast;

import com.ts.player.DownloadData;
import com.ts.player.TitleInfo;

final class MenuActionListener implements MenuDialog.MenuListener
{

	@Override
    public final int OnMessage(int nMessage, TitleInfo title)
    {
        switch(nMessage)
        {
        // Needs no title. The dialog only opens here, and the chosen button's listener does the
        // work.
        case 11:
        {
            new AlertDialog.Builder(searchView.activity).setTitle("\u63D0\u793A").setMessage("\u5373\u5C06\u6E05\u9664\u6240\u6709\u4FE1\u606F\uFF0C\u662F\u5426\u7EE7\u7EED\uff1F").setNegativeButton("\u53D6\u6D88", new CancelClickListener(this)).setPositiveButton("\u786E\u5B9A", new ConfirmClickListener(this)).show();
            break;
        }
        case 0:
            if(title == null)
                return -1;
            // Queues a new title (10 becomes 11) and puts it 10 above the current maximum
            // favourite level, so a maximum of 30 gives 40.
            if(title.mnIsFinish == 10)
                title.mnIsFinish = 11;
            title.mnFavLevel = 10 + DownloadData.Instance().getMaxFavLevel(searchView.activity);
            Toast.makeText(searchView.activity, title.mStrTitle + "\u6DFB\u52A0\u5230\u4E0B\u8F7D\u5217\u8868" + title.mnIsFinish, Toast.LENGTH_SHORT).show();
            DownloadData.Instance().UpdateOrInsert(searchView.activity, title, false);
            break;

        // Sets mnIsFinish to 0 and leaves mnFavLevel as it is, unlike case 0.
        case 3:
            if(title == null)
                return -1;
            title.mnIsFinish = 0;
            Toast.makeText(searchView.activity, title.mStrTitle + "\u6DFB\u52A0\u5230\u4E0B\u8F7D\u5217\u8868", Toast.LENGTH_SHORT).show();
            DownloadData.Instance().UpdateOrInsert(searchView.activity, title, false);
            break;

        default:
            break;
        }
        // Message 11 and unknown messages return 0. Only a null title for 0 or 3 gives -1.
        return 0;
    }

	final localsearchView searchView;

    MenuActionListener(localsearchView view)
    {
        super();
        searchView = view;
    }
}
