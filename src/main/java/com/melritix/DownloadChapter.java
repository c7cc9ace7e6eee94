/*
 * Lists a stored title's chapters in download groups. onCreate finishes at once unless the static
 * sInfo and its local URL were set before launch; otherwise it parses that string into chapterInfo
 * and fills the list through chapterAdapterImpl, which receives this activity, with separate
 * handlers for item clicks and the back button.
 */
package com.melritix;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.base.EsuoTitle;
import com.mobclick.android.MobclickAgent;
import com.ts.player.R;
import com.ts.player.TitleInfo;
import com.ui.ChapterReadView;

public class DownloadChapter extends Activity {
	EsuoTitle chapterInfo = null;
	private ViewGroup contentLayout = null;
	private ListView chapterList = null;
	private chapterAdapterImpl chapterAdapter = null;
	private ImageButton backButton = null;
	public static TitleInfo sInfo = null;
	/**
	 * Names the range of 200-chapter group index. With 450 chapters, index 0 gives "(1_200)",
	 * index 2 gives "(401_450)" and index 3 gives "notfound", because 601 exceeds the count.
	 */
	public String getExtenFileName(int index) {
		String strExtFileName = "notfound";

		if (this.chapterInfo != null) {
			if (index * 200 + 1 <= this.chapterInfo.chapter_count) {
				strExtFileName = "(" + (index * 200 + 1) + "_"
				        + Math.min(index * 200 + 200, this.chapterInfo.chapter_count)
				        + ")";
			}
		}

		return strExtFileName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (sInfo == null || sInfo.mStrLocalUrl == null)
			this.finish();
		else {
			chapterInfo = ChapterReadView.Str2EsInfo(sInfo.mStrLocalUrl);
			setContentView(R.layout.downloadchapterlist);
			this.contentLayout = (ViewGroup) this.findViewById(R.id.screenscroller);
			this.chapterList = (ListView) this.findViewById(R.id.chapterlist);
			backButton = (ImageButton) findViewById(R.id.backbutton);
			if (backButton != null)
				backButton.setOnClickListener(new chapterBackClickHandler(this));
			this.chapterAdapter = new chapterAdapterImpl(this);
			this.chapterList.setAdapter(this.chapterAdapter);
			this.chapterList.setOnItemClickListener(new chapterItemClickHandler(this));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
