/*
 * List adapter over PlayListView.unfinishList, the unfinished downloads, which it reloads from
 * DownloadData whenever the list is null or empty at count time. Each row is inflated fresh and
 * tags its icon parents with the TitleInfo, so the view's unfinishClickListener can recover the
 * item. When a total size is known, the row shows the title with a percent and a progress bar. Odd
 * rows get a translucent grey background.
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

final class DownloadListAdapter extends BaseAdapter {

	private PlayListView downloadView;

	DownloadListAdapter(final PlayListView downloadView) {
		this.downloadView = downloadView;
	}

	@Override
	public final int getCount() {
		// Because the reload sits in getCount, an empty list is fetched again on every count;
		// getView relies on this having filled unfinishList.
		if (downloadView.unfinishList == null
				|| downloadView.unfinishList.size() <= 0) {
			downloadView.unfinishList = DownloadData.Instance().getUnfinish(
					downloadView.activity, true);
		}
		return downloadView.unfinishList == null ? 0 : downloadView.unfinishList.size();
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
		final TitleInfo ti = downloadView.unfinishList.get(position);
		// convertView is ignored, so every row is inflated anew.
		final View tmpView = downloadView.activity.getLayoutInflater().inflate(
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
		((View) menuIcon.getParent()).setOnClickListener(downloadView.unfinishClickListener);
		menuIcon.setOnClickListener(downloadView.unfinishClickListener);
		// The bar starts hidden and appears only when a total size is known, so a zero total shows
		// just the title.
		pb.setVisibility(View.GONE);
		if (ti != null && ti.mnTotalSize != 0) {
			// Multiplies in long before dividing, so large sizes do not overflow. Example: 30 of
			// 120 gives 3000 / 120 = 25.
			final int percent = (int) (ti.mnFinishSize * 100L / ti.mnTotalSize);
			tv.setText(ti.mStrTitle + " " + percent + "%");
			pb.setVisibility(View.VISIBLE);
			pb.setMax(100);
			pb.setProgress(percent);
		} else {
			tv.setText(ti.mStrTitle);
		}

		if ((position & 1) != 0) {
			tmpView.setBackgroundColor(0x20808080);
		}

		return tmpView;
	}
}
