/*
 * Runnable that calls notifyDataSetChanged on the search view's resultAdapter, so the call can be
 * posted to a handler or thread.
 */
package com.ui;

final class NotifyDataChangedTask implements Runnable {
    private TxtSearchView txtSearchView;

    NotifyDataChangedTask(final TxtSearchView txtSearchView) {
        this.txtSearchView = txtSearchView;
    }

    @Override
    public final void run() {
        txtSearchView.resultAdapter.notifyDataSetChanged();
    }

}
