/*
 * Runnable that opens an indeterminate, cancelable progress dialog with the given title and
 * message and stores it on the search view, where DismissProgressTask and TimeoutHandler close it.
 * Cancel events go to a ProgressCancelListener built from this task.
 */
package com.ui;

import android.app.ProgressDialog;

final class ShowProgressTask implements Runnable {
    TxtSearchView txtSearchView;
    private final String title;
    private final String message;

    ShowProgressTask(
            final TxtSearchView txtSearchView,
            final String title,
            final String message) {
        this.txtSearchView = txtSearchView;
        this.title = title;
        this.message = message;
    }

    @Override
    public final void run() {
        txtSearchView.progressDialog = ProgressDialog.show(txtSearchView.activity, title, message, true,
                true, new ProgressCancelListener(this));
    }

}
