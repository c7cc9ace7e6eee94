/*
 * Runs a city search on the typed keyword and keeps the matches in searchView.allTitles for the
 * category list. It then shows that list with its adapter, hides the result list and hides the
 * soft keyboard.
 */
package com.ui;

import android.view.View;

import com.ts.player.RtspData;

final class SearchButtonClickListener
    implements View.OnClickListener
{

	@Override
    public final void onClick(View view)
    {
        String keyword = searchView.searchInput.getText().toString();
        searchView.allTitles = RtspData.Instance().searchCity(searchView.activity, keyword);
        searchView.categoryList.setVisibility(View.VISIBLE);
        searchView.categoryList.setAdapter(searchView.categoryAdapter);
        searchView.resultList.setVisibility(View.GONE);
        searchView.activity.HindeSoftInput();
    }

	private localsearchView searchView;

    SearchButtonClickListener(localsearchView view)
    {
        super();
        searchView = view;
    }
}
