package com.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.EsuoTitle;
import com.ts.player.DownloadData;
import com.ts.player.R;
import com.ts.player.TitleInfo;

final class TxtSearchAdapter extends BaseAdapter
{

    TxtSearchAdapter(TxtSearchView txtSearchView)
    {
        super();
        searchView = txtSearchView;
    }

    public final int getCount()
    {
        // Adds two pager rows, the first and the last, so n results make n + 2 rows. A null list
        // shows nothing.
        return searchView.titleList != null ? searchView.titleList.size() + 2 : 0;
    }

    public final Object getItem(int i)
    {
        return null;
    }

    public final long getItemId(int i)
    {
        return 0L;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // Position 0 and position size + 1 are pager rows with the two page buttons and the
        // current page number.
        if(i == 0 || i >= searchView.titleList.size() + 1)
        {
            view = searchView.activity.getLayoutInflater().inflate(R.layout.txtpage_view_android, null);
            view.findViewById(R.id.first_btn).setOnClickListener(new HolderFirstClickListener(this));
            view.findViewById(R.id.second_btn).setOnClickListener(new HolderSecondClickListener(this));
            ((TextView)view.findViewById(R.id.page_num)).setText("\u7B2C" + searchView.page + "\u9875");
            // The pager row itself takes no clicks, only its buttons do.
            view.setOnClickListener(null);
        } else
        {
            // Shifted by one because of the leading pager row.
            int index = i - 1;
            EsuoTitle esuotitle = searchView.titleList.get(index);
            view = searchView.activity.getLayoutInflater().inflate(R.layout.browser_item_list_android, null);
            TextView textview = (TextView)view.findViewById(R.id.title_txt);
            view.findViewById(R.id.save);
            ImageView imageview = (ImageView)view.findViewById(R.id.arrow);
            ImageView imageview1 = (ImageView)view.findViewById(R.id.book_mark);
            ProgressBar progressbar = (ProgressBar)view.findViewById(R.id.progress);
            progressbar.setVisibility(View.GONE);
            ((View)imageview1.getParent()).setVisibility(View.GONE);
            ((View)imageview.getParent()).setVisibility(View.VISIBLE);
            // Titles are keyed by ("txt", "web", name). A missing record is created and saved
            // here, so just displaying a result writes to the download store.
            TitleInfo titleinfo = DownloadData.Instance().getTitleInfo(null, "txt", "web", esuotitle.name);
            if(titleinfo == null)
            {
                titleinfo = new TitleInfo();
                titleinfo.mStrProvince = "txt";
                titleinfo.mStrCity = "web";
                titleinfo.mStrTitle = esuotitle.name;
                titleinfo.mnIsFinish = 5;
                // A null chapter name becomes "" before the title is serialized into mStrLocalUrl.
                if(esuotitle.mCurChapterName == null)
                    esuotitle.mCurChapterName = "";
                titleinfo.mStrLocalUrl = ChapterReadView.EsInfo2Str(esuotitle);
                // Seconds since the epoch, stored as an int.
                titleinfo.mnLastPlayTime = (int)(System.currentTimeMillis() / 1000L);
                DownloadData.Instance().UpdateOrInsert(searchView.activity, titleinfo, false);
            }
            if(titleinfo != null)
                ((View)imageview.getParent()).setTag(titleinfo);
            ((View)imageview.getParent()).setOnClickListener(searchView.itemClickListener);
            imageview.setOnClickListener(searchView.itemClickListener);
            // Numbering continues across pages. Index 0 on page 3 with pageSize 20 shows "41. ".
            textview.setText((index + 1 + (searchView.page - 1) * searchView.pageSize) + ". " + esuotitle.name);
            if((index & 1) != 0)
                view.setBackgroundColor(0x20808080);
        }
        return view;
    }

    final TxtSearchView searchView;
}
