package com.ui;

import android.view.View;
import android.widget.AdapterView;

import com.base.LoadCityThread;
import com.ts.player.TitleInfo;
import com.ts.player.mainActivity;

final class CityItemClickListener implements AdapterView.OnItemClickListener
{

	@Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        searchView.resultList.setVisibility(View.VISIBLE);
        // The position indexes allTitles. The city name comes from mStrCity and the province name from
        // mStrProvince.
        TitleInfo cityInfo = (TitleInfo)searchView.allTitles.get(position);
        searchView.cityName = cityInfo.mStrCity;
        searchView.provinceName = cityInfo.mStrProvince;
        searchView.getTitleInfo();
        searchView.resultList.setAdapter(searchView.resultAdapter);
        // When the city gives at most one title and has a header title, city data loads on a
        // background thread. Completion is reported through mOnSearchLoadFinish.
        if(searchView.filteredTitles == null || searchView.filteredTitles.size() <= 1)
        {
            TitleInfo header = searchView.headerTitle;
            if(header != null)
            {
                String title = header.mStrTitle;
                searchView.activity.ShowProgressDlg("\u6B63\u5728\u52A0\u8F7D", "\u6B63\u5728\u52A0\u8F7D\u6444\u50CF\u5934\u4FE1\u606F", mainActivity.MSG_TIMEOUT, mainActivity.LOADTIMEOUT);
                new LoadCityThread(searchView.provinceName, searchView.cityName, title, header.mStrUrl, searchView.activity.mOnSearchLoadFinish).start();
            }
        }
        // The category list is hidden only after the results are attached.
        searchView.categoryList.setVisibility(View.GONE);
    }

	private localsearchView searchView;

    CityItemClickListener(localsearchView view)
    {
        super();
        searchView = view;
    }
}
