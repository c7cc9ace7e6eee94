/*
 * List adapter over localsearchView.allTitles that shows each entry's mStrCity as the row text
 * beside an arrow icon. Rows are inflated fresh on each call and odd positions get a translucent
 * grey background. getItem and getItemId return null and 0, so callers must map positions back to
 * allTitles themselves.
 */
package com.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ts.player.R;
import com.ts.player.TitleInfo;

final class LocalSearchAdapter extends BaseAdapter {
	private localsearchView localsearchView;

	LocalSearchAdapter(final localsearchView localsearchView) {
		this.localsearchView = localsearchView;
	}

	@Override
	public final int getCount() {
		return localsearchView.allTitles == null ? 0 : localsearchView.allTitles.size();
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
		// The cast expects TitleInfo elements; getView is asked only for positions below getCount,
		// which is 0 for a null list.
		final TitleInfo titleInfo = (TitleInfo) localsearchView.allTitles.get(position);

		final View tmpView = localsearchView.activity.getLayoutInflater().inflate(
				R.layout.title_item2, null);

		final TextView tv = (TextView) tmpView.findViewById(R.id.title);
		tmpView.findViewById(2131361869);
		tmpView.findViewById(2131361868);

		final ImageView menuIcon = (ImageView) tmpView.findViewById(R.id.MenuIcon);
		((View) menuIcon.getParent()).setVisibility(View.VISIBLE);
		menuIcon.setImageResource(R.drawable.skin_arrow);
		tv.setText(titleInfo.mStrCity);
		if ((position & 1) != 0) {
			tmpView.setBackgroundColor(0x20808080);
		}
		return tmpView;
	}

}
