/*
 * Draws one row per entry of PlayListView.lastPlayList, showing the record's title; a tap on the
 * row or on its icon goes to the owner's lastPlayClickListener.
 */
package com.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ts.player.R;
import com.ts.player.TitleInfo;

/**
 * Adapter over the owning view's last played list; a row's icon opens the last-play menu.
 */
final class PlayListLastPlayAdapter extends BaseAdapter {
	private PlayListView playListView;

	PlayListLastPlayAdapter(final PlayListView playListView) {
		this.playListView = playListView;
	}

	@Override
	public final int getCount() {
		// A list not yet loaded counts as empty, so getView only runs over a non-null list.
		return playListView.lastPlayList != null ? playListView.lastPlayList.size() : 0;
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
		final TitleInfo ti = playListView.lastPlayList.get(position);
		final View tmpView = playListView.activity.getLayoutInflater().inflate(
				R.layout.title_item, null);

		final TextView tv = (TextView) tmpView.findViewById(R.id.title);
		final ImageView menuIcon = (ImageView) tmpView
				.findViewById(R.id.MenuIcon);
		final ProgressBar pb = (ProgressBar) tmpView
				.findViewById(R.id.DownloadProgressbar);

		((View) menuIcon.getParent()).setTag(ti);
		((View) menuIcon.getParent()).setOnClickListener(playListView.lastPlayClickListener);
		menuIcon.setOnClickListener(playListView.lastPlayClickListener);
		pb.setVisibility(View.GONE);
		tv.setText(ti.mStrTitle);
		// Odd positions, e.g. 1 and 3, get a faint grey stripe; rows are inflated anew on each
		// call, so even rows keep the layout's background.
		if ((position & 1) != 0) {
			tmpView.setBackgroundColor(0x20808080);
		}
		return tmpView;
	}

}
