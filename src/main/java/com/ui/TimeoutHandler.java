/*
 * Handles the search timeout message 1. Unless the search view has been destroyed, it drops queued
 * timeout messages and dismisses the progress dialog, then shows a timeout toast when
 * utility.sbIsShowTimeOut is set.
 */
package com.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ts.player.utility;

final class TimeoutHandler extends Handler {
    private TxtSearchView txtSearchView;

    TimeoutHandler(final TxtSearchView txtSearchView) {
        this.txtSearchView = txtSearchView;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // isDestroyed is a static flag, so this check is shared by every TxtSearchView rather than
        // tied to this instance.
        if (TxtSearchView.isDestroyed) {
            return;
        }
        if (msg.what == 1) {
            // Pending copies of message 1 on txtSearchView.handler are removed, so queued
            // duplicates do not fire again.
            txtSearchView.handler.removeMessages(1);
            // Unlike DismissProgressTask, this leaves progressDialog pointing at the dismissed
            // dialog.
            if (txtSearchView.progressDialog != null) {
                txtSearchView.progressDialog.dismiss();
            }
            if (utility.sbIsShowTimeOut) {
                Toast.makeText(txtSearchView.activity, "加载数据超时", Toast.LENGTH_SHORT).show();
            }
        }
        super.handleMessage(msg);
    }

}
