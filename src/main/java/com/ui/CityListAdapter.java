/*
 * Feeds netbookView.provinceList into a list, one row per entry, with an arrow icon shown and the
 * entry cast to String as the label. getCount turns a null list into zero rows, and getView reads
 * the list directly, so it only runs for positions getCount allowed.
 */
package com.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ts.player.R;

/**
 * Adapter over the province names in provinceList, shown like the category rows.
 */
final class CityListAdapter extends BaseAdapter {

	private netbookView netbookView;

	CityListAdapter(final netbookView netbookView) {
		this.netbookView = netbookView;
	}

	@Override
	public final int getCount() {
		return netbookView.provinceList == null ? 0 : netbookView.provinceList.size();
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
		// A fresh row is inflated each call; convertView is not reused.
		final View tmpView = netbookView.activity.getLayoutInflater().inflate(
				R.layout.title_item2, null);

		final TextView tv = (TextView) tmpView.findViewById(R.id.title);
		final ImageView menuIcon = (ImageView) tmpView.findViewById(R.id.MenuIcon);
		((View) menuIcon.getParent()).setVisibility(View.VISIBLE);
		menuIcon.setImageResource(R.drawable.skin_arrow);
		// Entries must be Strings; any other type throws ClassCastException here.
		tv.setText((String) netbookView.provinceList.get(position));
		if ((position & 1) != 0) {
			tmpView.setBackgroundColor(0x20808080);
		}
		return tmpView;
	}

}
