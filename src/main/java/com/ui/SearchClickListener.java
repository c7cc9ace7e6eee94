/*
 * Starts a fresh search from the input box: it stores the text as the query and resets to page 1
 * before calling doSearch, then hides the soft keyboard.
 */
package com.ui;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    private TxtSearchView txtSearchView;

    SearchClickListener(final TxtSearchView txtSearchView) {
        this.txtSearchView = txtSearchView;
    }

    @Override
    public final void onClick(final View v) {
        txtSearchView.query = txtSearchView.searchInput.getText().toString();
        txtSearchView.page = 1;
        txtSearchView.doSearch();
        txtSearchView.activity.HindeSoftInput();
    }

}
