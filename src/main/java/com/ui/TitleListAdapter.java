/*
 * List adapter over netbookView.titleInfoList that shows each TitleInfo's title and wires the row
 * for clicks. Each call inflates a new row and stores the item as the tag of the menu icon's
 * parent. It sets netbookView.itemClickListener on both that parent and the icon, so a click on
 * the parent can read the item from its tag. Odd rows are tinted grey.
 */
package com.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ts.player.R;
import com.ts.player.TitleInfo;

final class TitleListAdapter extends BaseAdapter {

    private netbookView netbookView;

    TitleListAdapter(final netbookView netbookView) {
        this.netbookView = netbookView;
    }

    @Override
    public final int getCount() {
        return netbookView.titleInfoList == null ? 0 : netbookView.titleInfoList.size();
    }

    @Override
    public final Object getItem(final int position) {
        return null;
    }

    @Override
    public final long getItemId(final int position) {
        return 0L;
    }

    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent) {
        // getView is asked only for positions below getCount, which is 0 for a null list, and the
        // cast expects TitleInfo elements.
        final TitleInfo item = (TitleInfo) netbookView.titleInfoList.get(position);
        final View tmpView = netbookView.activity.getLayoutInflater().inflate(
                R.layout.title_item, null);

        final TextView tv = (TextView) tmpView.findViewById(R.id.title);
        tmpView.findViewById(2131361869);
        tmpView.findViewById(2131361868);

        final ImageView menuIcon = (ImageView) tmpView.findViewById(R.id.MenuIcon);
        ((View) menuIcon.getParent()).setTag(item);
        ((View) menuIcon.getParent()).setOnClickListener(netbookView.itemClickListener);
        menuIcon.setOnClickListener(netbookView.itemClickListener);
        tv.setText(item.mStrTitle);
        if ((position & 1) != 0) {
            tmpView.setBackgroundColor(0x20808080);
        }
        return tmpView;
    }

}
