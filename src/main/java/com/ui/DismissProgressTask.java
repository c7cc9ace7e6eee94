/*
 * Runnable that closes the search view's progress dialog if one is open and always clears the
 * field, so a later show starts from null.
 */
package com.ui;

final class DismissProgressTask implements Runnable {
    private TxtSearchView txtSearchView;

    DismissProgressTask(final TxtSearchView txtSearchView) {
        this.txtSearchView = txtSearchView;
    }

    @Override
    public final void run() {
        if (txtSearchView.progressDialog != null) {
            txtSearchView.progressDialog.dismiss();
        }
        txtSearchView.progressDialog = null;
    }

}
