/*
 * Shows one page of TxtSearchView.titleList, with a pager row above and below the books whose
 * buttons get FirstButtonClickListener and SecondButtonClickListener. Each book row looks up its
 * record in DownloadData under "txt" and "web", and saves a new one on first display. The arrow's
 * parent is tagged with that record and routed to searchView.itemClickListener.
 */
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
        // Adds two rows for the pager views, so 3 books give 5 rows. A null list gives 0 rows, so
        // getView is not called.
        return searchView.titleList != null ? searchView.titleList.size() + 2 : 0;
    }

    public final Object getItem(int position)
    {
        return null;
    }

    public final long getItemId(int position)
    {
        return 0L;
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
        // Row 0 and row size+1 are the pager rows, so with 3 books they are rows 0 and 4. A fresh
        // view is inflated every time, and the recycled view passed in is not reused.
        if(position == 0 || position >= searchView.titleList.size() + 1)
        {
            view = searchView.activity.getLayoutInflater().inflate(R.layout.txtpage_view_android, null);
            view.findViewById(R.id.first_btn).setOnClickListener(new FirstButtonClickListener(this));
            view.findViewById(R.id.second_btn).setOnClickListener(new SecondButtonClickListener(this));
            ((TextView)view.findViewById(R.id.page_num)).setText("\u7B2C" + searchView.page + "\u9875");
            view.setOnClickListener(null);
        } else
        {
            // Skips the top pager row, so row 1 shows book 0.
            int index = position - 1;
            EsuoTitle book = searchView.titleList.get(index);
            view = searchView.activity.getLayoutInflater().inflate(R.layout.browser_item_list_android, null);
            TextView titleText = (TextView)view.findViewById(R.id.title_txt);
            view.findViewById(R.id.save);
            ImageView arrow = (ImageView)view.findViewById(R.id.arrow);
            ImageView bookMark = (ImageView)view.findViewById(R.id.book_mark);
            ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progress);
            progressBar.setVisibility(View.GONE);
            ((View)bookMark.getParent()).setVisibility(View.GONE);
            ((View)arrow.getParent()).setVisibility(View.VISIBLE);
            TitleInfo info = DownloadData.Instance().getTitleInfo(null, "txt", "web", book.name);
            // On first display a record with mnIsFinish 5 is saved. A null chapter name becomes an
            // empty string before EsInfo2Str builds the local URL, and mnLastPlayTime is stored in
            // Unix seconds.
            if(info == null)
            {
                info = new TitleInfo();
                info.mStrProvince = "txt";
                info.mStrCity = "web";
                info.mStrTitle = book.name;
                info.mnIsFinish = 5;
                if(book.mCurChapterName == null)
                    book.mCurChapterName = "";
                info.mStrLocalUrl = ChapterReadView.EsInfo2Str(book);
                info.mnLastPlayTime = (int)(System.currentTimeMillis() / 1000L);
                DownloadData.Instance().UpdateOrInsert(searchView.activity, info, false);
            }
            if(info != null)
                ((View)arrow.getParent()).setTag(info);
            ((View)arrow.getParent()).setOnClickListener(searchView.itemClickListener);
            arrow.setOnClickListener(searchView.itemClickListener);
            // Numbering runs across pages: with page 2 and pageSize 20, the first book shows as
            // 21.
            titleText.setText((index + 1 + (searchView.page - 1) * searchView.pageSize) + ". " + book.name);
            // Odd rows get a translucent grey background.
            if((index & 1) != 0)
                view.setBackgroundColor(0x20808080);
        }
        return view;
    }

    final TxtSearchView searchView;
}
