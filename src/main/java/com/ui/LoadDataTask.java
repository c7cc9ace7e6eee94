/*
 * Runnable that shows the loading dialog, runs the query, then refreshes the list, in that order
 * on whichever thread runs it; the dialog takes the search view's current cancelable and
 * indeterminate flags.
 */
package com.ui;

final class LoadDataTask implements Runnable {
    private TxtSearchView txtSearchView;
    private final String query;

    LoadDataTask(final TxtSearchView txtSearchView, final String query) {
        this.txtSearchView = txtSearchView;
        this.query = query;
    }

    @Override
    public final void run() {
        txtSearchView.showProgressDialog("提示", "正在加载数据", txtSearchView.isCancelable, txtSearchView.isIndeterminate);
        txtSearchView.runQuery(query);
        txtSearchView.refreshList();
    }

}
