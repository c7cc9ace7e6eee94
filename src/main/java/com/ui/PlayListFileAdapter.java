/*
 * Builds title rows over PlayListView.sdcardFiles, the list FileBrowser fills. A folder row,
 * marked by mStrProvince "dir", has its menu container hidden. A file row tags that container with
 * its TitleInfo and sends menu taps to fileClickListener. Rows are inflated fresh each time.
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

import java.io.File;

/**
 * Adapter over the owning view's SD card rows (scan results or the browsed folder). Rows show the
 * file name; folder rows end in "/" and have no menu.
 */
final class PlayListFileAdapter extends BaseAdapter {
	private PlayListView playListView;

	PlayListFileAdapter(final PlayListView playListView) {
		this.playListView = playListView;
	}

	@Override
	public final int getCount() {
		return playListView.sdcardFiles != null ? playListView.sdcardFiles.size() : 0;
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
		// getView only runs for positions below getCount, so sdcardFiles is non-null here.
		final TitleInfo ti = playListView.sdcardFiles.get(position);
		final View tmpView = playListView.activity.getLayoutInflater().inflate(
				R.layout.title_item, null);

		final TextView tv = (TextView) tmpView.findViewById(R.id.title);
		final ImageView menuIcon = (ImageView) tmpView
				.findViewById(R.id.MenuIcon);
		final ProgressBar pb = (ProgressBar) tmpView
				.findViewById(R.id.DownloadProgressbar);
		// This list never shows download progress.
		pb.setVisibility(View.GONE);

		// mStrTitle holds a path and getName keeps its last part: books/a.txt shows a.txt.
		final String name = new File(ti.mStrTitle).getName();
		// mStrProvince must be non-null for every row or this throws; FileBrowser sets "dir" on
		// folder rows.
		if (ti.mStrProvince.equals("dir")) {
			((View) menuIcon.getParent()).setVisibility(View.GONE);
			tv.setText(name + "/");
		} else {
			((View) menuIcon.getParent()).setTag(ti);
			((View) menuIcon.getParent()).setOnClickListener(playListView.fileClickListener);
			// The icon gets the listener too, which makes it clickable in its own right.
			menuIcon.setOnClickListener(playListView.fileClickListener);
			tv.setText(name);
		}
		if ((position & 1) != 0) {
			tmpView.setBackgroundColor(0x20808080);
		}
		return tmpView;
	}

}
