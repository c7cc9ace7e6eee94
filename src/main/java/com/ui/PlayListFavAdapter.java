/*
 * Lists PlayListView.favList as title rows, adding a download percentage and progress bar when a
 * total size is known. getCount fills favList from DownloadData when it is empty, so it must run
 * before getView reads the list. The state and menu icon containers carry the row's TitleInfo as
 * their tag, and the menu icon and its container send taps to favClickListener.
 */
package com.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ts.player.DownloadData;
import com.ts.player.R;
import com.ts.player.TitleInfo;

/**
 * Adapter over the owning view's favourites list. Each row is inflated fresh and convertView is
 * never reused.
 */
final class PlayListFavAdapter extends BaseAdapter {
	private PlayListView playListView;

	PlayListFavAdapter(final PlayListView playListView) {
		this.playListView = playListView;
	}

	@Override
	public final int getCount() {
		// A missing or empty list is reloaded with getFavList on every count, so an empty list is
		// re-queried each time.
		if (playListView.favList == null || playListView.favList.size() <= 0) {
			playListView.favList = DownloadData.Instance().getFavList(playListView.activity,
					false);
		}
		return playListView.favList != null ? playListView.favList.size() : 0;
	}

	@Override
	public final Object getItem(final int position) {
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		// All ids are 0, so favourites are looked up by position in favList, as
		// PlayListFavItemClickListener does.
		return 0L;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// Position must be below getCount(), because the list is read directly.
		final TitleInfo ti = playListView.favList.get(position);
		final View tmpView = playListView.activity.getLayoutInflater().inflate(
				R.layout.title_item, null);

		final TextView tv = (TextView) tmpView.findViewById(R.id.title);
		tmpView.findViewById(2131361869);
		final ImageView menuIcon = (ImageView) tmpView
				.findViewById(R.id.MenuIcon);

		// find the state icon and bind with the TitleInfo
		final ImageView stateIcon = (ImageView) tmpView
				.findViewById(R.id.StateIcon);
		final ProgressBar pb = (ProgressBar) tmpView
				.findViewById(R.id.DownloadProgressbar);

		((View) stateIcon.getParent()).setTag(ti);
		((View) menuIcon.getParent()).setTag(ti);
		((View) menuIcon.getParent()).setOnClickListener(playListView.favClickListener);
		// Setting the listener on the icon makes it clickable, so it handles its own taps instead
		// of passing them to its container.
		menuIcon.setOnClickListener(playListView.favClickListener);
		pb.setVisibility(View.GONE);
		// The zero check guards the division. Without a total size the bar stays hidden.
		if (ti != null && ti.mnTotalSize != 0) {
			// Multiplies in long before dividing, so large sizes do not overflow. Example: 45 of
			// 90 gives 50.
			final int percent = (int) (ti.mnFinishSize * 100L / ti.mnTotalSize);
			tv.setText(ti.mStrTitle + " " + percent + "%");
			pb.setVisibility(View.VISIBLE);
			// A range of 0 to 100 matches the percent computed above.
			pb.setMax(100);
			pb.setProgress(percent);
		} else {
			tv.setText(ti.mStrTitle);
		}
		// Odd rows get a grey tint at about 12% opacity.
		if ((position & 1) != 0) {
			tmpView.setBackgroundColor(0x20808080);
		}
		return tmpView;
	}

}
