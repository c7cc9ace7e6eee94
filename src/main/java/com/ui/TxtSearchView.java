/*
 * Builds the search page from R.layout.txt_search_page and keeps the state the helper classes
 * share: query, page, titleList, progressDialog and handler. onFirstButtonClick and
 * onSecondButtonClick change the page and call doSearch, which starts a LoadDataTask thread. The
 * worker-side methods showProgressDialog, runQuery and refreshList post all their UI work to
 * handler, so that work runs in posting order. OnDestroy drops every pending post and closes the
 * dialog.
 */
package com.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.base.EsouParser;
import com.base.EsuoTitle;
import com.melritix.ChapterReaderActivity;
import com.ts.player.R;
import com.ts.player.TitleInfo;
import com.ts.player.mainActivity;

import java.util.List;

/**
 * Text-book page: searches the web-novel service and lists one page of matching books between two
 * pager rows. The query runs on a worker thread (LoadDataTask) under a progress dialog; message 1
 * of handler is the load timeout.
 */
public class TxtSearchView extends RelativeLayout
{
	/**
	 * Static, so it is shared by all instances; each new view clears it and OnDestroy sets it.
	 */
	static boolean isDestroyed = false;

	// Codes of the row menu; DownloadMenuListener handles them
	private static final int[] MENU_TXT = new int[]{5, 0, 3, 4, 6, 7};
	/**
	 * Milliseconds before message 1 is delivered, which is 20 seconds.
	 */
	private static final long LOAD_TIMEOUT = 20 * 1000;

	mainActivity activity = null;
	EditText searchInput = null;
	/**
	 * Passed to LoadDataTask by doSearch, so a page change searches the same text again.
	 */
	String query = null;
	// Result page shown, counted from 1, and the books the novel service answers per page
	int page = 1;
	int pageSize = 2;
	List<EsuoTitle> titleList = null;
	TxtSearchAdapter resultAdapter = null;
	ProgressDialog progressDialog = null;
	boolean isCancelable = true;
	boolean isIndeterminate = true;
	Handler handler = null;
	View.OnClickListener itemClickListener = new TxtTitleClickListener(this);
	private MenuDialog.MenuListener menuListener = new DownloadMenuListener(this);
	private MenuDialog menuDialog = null;

	public TxtSearchView(mainActivity context)
	{
		super(context);
		activity = context;
		isDestroyed = false;
		// Shared with the other pages; mainActivity creates it first.
		menuDialog = activity.mMenuDialog;
		handler = new TimeoutHandler(this);

		LayoutInflater.from(activity).inflate(R.layout.txt_search_page, this);
		searchInput = (EditText)findViewById(R.id.editSearch);
		ListView resultListView = (ListView)findViewById(R.id.txtResultList);
		resultAdapter = new TxtSearchAdapter(this);
		resultListView.setAdapter(resultAdapter);
		resultListView.setOnItemClickListener(new TxtBookItemClickListener(this));
		findViewById(R.id.btnSearch).setOnClickListener(new SearchClickListener(this));
	}

	/**
	 * With a view, the menu opens at x and 25 pixels below the view's top on screen; without one
	 * at (x, y).
	 */
	public void TogleMenu(View v, int x, int y, TitleInfo titleInfo)
	{
		menuDialog.setListener(menuListener, titleInfo);
		if (v != null)
		{
			int[] loc = new int[2];
			v.getLocationOnScreen(loc);
			menuDialog.setPosition(x, loc[1] + 25, MENU_TXT);
		}
		else
		{
			menuDialog.setPosition(x, y, MENU_TXT);
		}
		menuDialog.show();
	}

	void doSearch()
	{
		// A new thread is started for each call; runQuery reads page when it runs.
		new Thread(new LoadDataTask(this, query)).start();
	}

	/**
	 * Called on the worker thread: the dialog is shown on the UI thread and the timeout armed.
	 */
	void showProgressDialog(String title, String message, boolean cancelable, boolean indeterminate)
	{
		handler.post(new ShowProgressTask(this, title, message));
		// Message 1 is removed by refreshList, by cancelling the dialog and by OnDestroy, so it
		// arrives only when none of these happens within 20 seconds.
		handler.sendEmptyMessageDelayed(1, LOAD_TIMEOUT);
	}

	/**
	 * Called on the worker thread. The list is swapped on the UI thread, where the adapter reads it.
	 */
	void runQuery(String text)
	{
		List<EsuoTitle> list = EsouParser.Instance().InitEsouTitle(activity,
				EsouParser.Instance().getTitleUrl(text, page));
		handler.post(new SetTitleListTask(this, list));
	}

	void refreshList()
	{
		// Because handler runs posts in order, a SetTitleListTask posted earlier is applied before
		// the adapter is notified and the dialog is closed.
		handler.removeMessages(1);
		handler.post(new NotifyDataChangedTask(this));
		handler.post(new DismissProgressTask(this));
	}

	// previous page
	void onFirstButtonClick()
	{
		// Page 1 has no page before it, so the click is ignored there.
		if (page > 1)
		{
			page--;
			doSearch();
		}
	}

	// next page; only a full page can have one after it
	void onSecondButtonClick()
	{
		// Example with a pageSize of 2: two results move the search to page 2, while one result or
		// none stays on the current page.
		if (titleList != null && titleList.size() >= pageSize)
		{
			page++;
			doSearch();
		}
	}

	/**
	 * Opens the web book of a row's record in the reader.
	 */
	void openWebBook(TitleInfo info)
	{
		EsuoTitle title = ChapterReadView.Str2EsInfo(info.mStrLocalUrl);
		// A record whose mStrLocalUrl does not parse opens nothing.
		if (title == null)
			return;
		ChapterReaderActivity.sstrTitleName = null;
		ChapterReaderActivity.sCurTitle = title;
		ChapterReaderActivity.sOpenMode = ChapterReaderActivity.OPENMODE_WEB;
		Intent intent = new Intent();
		intent.setClass(activity, ChapterReaderActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * The page has no deeper level, so back is never used here.
	 */
	public boolean back()
	{
		return false;
	}

	public void OnDestroy()
	{
		isDestroyed = true;
		// Passing null removes every pending post and message, so no queued task touches the
		// dialog or the list after this.
		handler.removeCallbacksAndMessages(null);
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
