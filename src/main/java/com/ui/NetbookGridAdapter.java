/*
 * Adapter whose items are the netbookView.menuLabels strings: the count is the array length, and
 * each row shows one label beside an arrow icon. A new row is inflated on every call and odd
 * positions are tinted grey. Unlike TitleListAdapter, it sets no tag or click listener on the row.
 */
package com.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ts.player.R;

final class NetbookGridAdapter extends BaseAdapter {

	private netbookView netbookView;

	NetbookGridAdapter(final netbookView netbookView) {
		this.netbookView = netbookView;
	}

	@Override
	public final int getCount() {
		// menuLabels must be non-null whenever the adapter is queried, as there is no null check.
		return netbookView.menuLabels.length;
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
		final View tmpView = netbookView.activity.getLayoutInflater().inflate(
				R.layout.title_item2, null);

		final TextView tv = (TextView) tmpView.findViewById(R.id.title);
		tmpView.findViewById(2131361869);
		tmpView.findViewById(2131361868);
		final ImageView menuIcon = (ImageView) tmpView.findViewById(R.id.MenuIcon);
		((View) menuIcon.getParent()).setVisibility(View.VISIBLE);
		menuIcon.setImageResource(R.drawable.skin_arrow);
		tv.setText(netbookView.menuLabels[position]);
		if ((position & 1) != 0) {
			tmpView.setBackgroundColor(0x20808080);
		}
		return tmpView;
	}

}
