/*
 * Builds the play-list page from R.layout.playlist_page and wires each of its ListViews to an
 * adapter and an item listener, all of which read this view's shared fields. Row taps reach
 * playTitle, which sends audio to mainActivity.PlayData and text records to ChapterReaderActivity
 * through that activity's static fields. Row icons go through the per-list click listeners to
 * TogleMenu, which shows the activity's shared MenuDialog with PlayListMenuListener. Which list is
 * visible decides which list is open, and both back() and OnDownLoadFinish test it.
 * mainActivity.mMenuDialog must exist before the constructor runs.
 */
package com.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.base.EsuoTitle;
import com.melritix.ChapterReaderActivity;
import com.ts.player.DownloadData;
import com.ts.player.R;
import com.ts.player.TitleInfo;
import com.ts.player.mainActivity;

import java.util.List;

/**
 * Screen 0 of mainActivity: a tab list of seven entries, each opening one list (favourites, last
 * played, unfinished and finished downloads, the SD card's audio and text files, the folder
 * browser). One list shows at a time and back() returns to the tab list.
 */
public class PlayListView extends RelativeLayout
{
	mainActivity activity = null;
	Context context = null;
	
	/**
	 * Row texts of the tab list in display order; PlayListTabAdapter shows one row per entry.
	 */
	String []titles = new String[]{
			"书签", "最近播放", "正在下载", "下载完成",
			"本地音频", "本地文本", "浏览目录"
	};
	
	/**
	 * Record lists behind the adapters; they start null, and PlayListLastPlayAdapter counts a null
	 * list as empty.
	 */
	List<TitleInfo> favList = null;
	List<TitleInfo> lastPlayList = null;
	List<TitleInfo> unfinishList = null;
	List<TitleInfo> finishList = null;
	/**
	 * onFileDeleted matches these entries by their mStrTitle path.
	 */
	List<TitleInfo> sdcardFiles = null;
	
	ListView tabListView = null;
	ListView favListView = null;
	ListView lastPlayListView = null;
	ListView unfinishListView = null;
	ListView finishListView = null;
	ListView fileListView = null;
	
	PlayListFavAdapter favAdapter = null;
	PlayListLastPlayAdapter lastPlayAdapter = null;
	DownloadListAdapter unfinishAdapter = null;
	PlayListFinishAdapter finishAdapter = null;
	PlayListFileAdapter fileAdapter = null;
	
	/**
	 * Set while the folder browser is open; together with fileBrowser it lets back() climb folders
	 * before closing the list.
	 */
	boolean browsingDirectory = false;
	FileBrowser fileBrowser = null;
	
	// the row icons of each list open that list's menu
	View.OnClickListener favClickListener = new PlayListFavClickListener(this);
	View.OnClickListener lastPlayClickListener = new PlayListLastPlayClickListener(this);
	View.OnClickListener unfinishClickListener = new PlayListUnfinishClickListener(this);
	View.OnClickListener finishClickListener = new PlayListFinishClickListener(this);
	View.OnClickListener fileClickListener = new PlayListLocalFileClickListener(this);
	
	/**
	 * Passed to the shared menuDialog on every TogleMenu call, so the dialog's listener and record
	 * are replaced each time.
	 */
	private MenuDialog.MenuListener menuListener = new PlayListMenuListener(this);
	private MenuDialog menuDialog = null;
	
	public PlayListView(mainActivity activity)
	{
		super(activity);
		this.activity = activity;
		context = activity;
		
		initViews();
	}
	
	/**
	 * mMenuDialog must already exist on the activity, since TogleMenu uses it directly.
	 */
	private void initViews()
	{
		menuDialog = activity.mMenuDialog;
		// The layout is inflated into this view itself, so the findViewById calls below search the
		// page's own tree.
		LayoutInflater.from(activity).inflate(R.layout.playlist_page, this);
		tabListView = (ListView)findViewById(R.id.tabListView);
		favListView = (ListView)findViewById(R.id.favListView);
		lastPlayListView = (ListView)findViewById(R.id.lastPlayListView);
		unfinishListView = (ListView)findViewById(R.id.unfinishListView);
		finishListView = (ListView)findViewById(R.id.finishListView);
		fileListView = (ListView)findViewById(R.id.fileListView);
		
		tabListView.setAdapter(new PlayListTabAdapter(this));
		tabListView.setOnItemClickListener(new PlayListTabItemClickListener(this));
		
		// Adapters are kept in fields so that OnDownLoadFinish and back() can call
		// notifyDataSetChanged on them later.
		favAdapter = new PlayListFavAdapter(this);
		favListView.setAdapter(favAdapter);
		favListView.setOnItemClickListener(new PlayListFavItemClickListener(this));
		
		lastPlayAdapter = new PlayListLastPlayAdapter(this);
		lastPlayListView.setAdapter(lastPlayAdapter);
		lastPlayListView.setOnItemClickListener(new PlayListLastPlayItemClickListener(this));
		
		unfinishAdapter = new DownloadListAdapter(this);
		unfinishListView.setAdapter(unfinishAdapter);
		unfinishListView.setOnItemClickListener(new PlayListUnfinishItemClickListener(this));
		
		finishAdapter = new PlayListFinishAdapter(this);
		finishListView.setAdapter(finishAdapter);
		finishListView.setOnItemClickListener(new PlayListFinishItemClickListener(this));
		
		fileAdapter = new PlayListFileAdapter(this);
		fileListView.setAdapter(fileAdapter);
		fileListView.setOnItemClickListener(new PlayListFileItemClickListener(this));
	}
	
	/**
	 * With a view, the menu opens at x and 25 pixels below the view's top on screen, and y is
	 * ignored. Without a view, x and y are used as given.
	 */
	public void TogleMenu(View v, int x, int y, TitleInfo titleInfo, int[] menuType)
	{
		menuDialog.setListener(menuListener, titleInfo);
		if (v != null)
		{
			int []loc = new int[2];
			v.getLocationOnScreen(loc);
			// Example: a view whose top is at 300 on screen opens the menu at (x, 325).
			menuDialog.setPosition(x, loc[1] + 25, menuType);
		}
		else
		{
			menuDialog.setPosition(x, y, menuType);
		}
		menuDialog.show();
	}
	
	/**
	 * Audio goes to the player. "txt" records open the reader: a local file (city "local", the
	 * path as title) as text, any other as the web book kept in mStrLocalUrl.
	 */
	public void playTitle(TitleInfo t)
	{
		// Only the literal "txt" in mStrProvince selects the reader; a null province goes to the
		// player.
		if (t.mStrProvince != null && t.mStrProvince.equals("txt"))
		{
			if (t.mStrCity != null && t.mStrCity.equals("local"))
			{
				ChapterReaderActivity.sOpenMode = ChapterReaderActivity.OPENMODE_TXT;
				ChapterReaderActivity.sLocalTxtName = t.mStrTitle;
			}
			else
			{
				EsuoTitle title = ChapterReadView.Str2EsInfo(t.mStrLocalUrl);
				// A record whose mStrLocalUrl does not parse opens nothing.
				if (title == null)
					return;
				ChapterReaderActivity.sOpenMode = ChapterReaderActivity.OPENMODE_WEB;
				ChapterReaderActivity.sCurTitle = title;
				ChapterReaderActivity.sstrTitleName = t.mStrTitle;
			}
			// The reader reads the static fields set above, so they are all assigned before
			// startActivity.
			Intent intent = new Intent();
			intent.setClass(activity, ChapterReaderActivity.class);
			activity.startActivity(intent);
		}
		else
		{
			activity.PlayData(t, true, false);
		}
	}
	
	/**
	 * Drops a deleted file from the SD card rows; the caller refreshes the adapters.
	 */
	void onFileDeleted(String path)
	{
		if (sdcardFiles == null)
			return;
		// Walking from the end keeps the indexes valid while removing, and every entry with the
		// same path is removed, not just the first.
		for (int i = sdcardFiles.size() - 1; i >= 0; i--)
		{
			if (path.equals(sdcardFiles.get(i).mStrTitle))
				sdcardFiles.remove(i);
		}
	}
	
	/**
	 * Download progress or end: the download list on show is read again.
	 */
	public void OnDownLoadFinish(TitleInfo t)
	{
		// Only a list that is on show is reloaded from DownloadData; a hidden list keeps its old
		// contents.
		if (unfinishListView.getVisibility() == View.VISIBLE)
		{
			unfinishList = DownloadData.Instance().getUnfinish(context, true);
			unfinishAdapter.notifyDataSetChanged();
		}
		if (finishListView.getVisibility() == View.VISIBLE)
		{
			finishList = DownloadData.Instance().getfinish(context);
			finishAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * In the folder browser goes up one folder, else closes the open list. Returns false when only
	 * the tab list is showing, so the caller can handle back itself.
	 */
	public boolean back()
	{
		if (tabListView.getVisibility() == View.VISIBLE)
			return false;
		// When upDir returns false, the code falls through and closes the file list like any
		// other.
		if (browsingDirectory && fileListView.getVisibility() == View.VISIBLE
				&& fileBrowser != null && fileBrowser.upDir())
		{
			fileAdapter.notifyDataSetChanged();
			return true;
		}
		// All five lists are hidden, not only the open one, so the tab list is left as the only
		// visible list.
		favListView.setVisibility(View.GONE);
		lastPlayListView.setVisibility(View.GONE);
		unfinishListView.setVisibility(View.GONE);
		finishListView.setVisibility(View.GONE);
		fileListView.setVisibility(View.GONE);
		tabListView.setVisibility(View.VISIBLE);
		return true;
	}
}
