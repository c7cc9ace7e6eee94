/*
 * Popup built for one menu at a time: the constructor inflates the layout and hooks its list to
 * MenuItemClickListener, setListener supplies the receiver and title, and setPosition fills the
 * labels and places the window, so both calls come before show. A tap returns through selectItem,
 * which either sends the code to the listener or, for the stop-time menu, arms sStopTime and
 * sSysStartTime for NeedAutoStop. These two statics are shared by every dialog.
 */
package com.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ts.player.R;
import com.ts.player.TitleInfo;
import com.ts.player.config;

/**
 * Popup menu over the activity, built from the layout it is given. It lists the labels of the
 * codes handed to setPosition; a tap dismisses it and passes the code and the title to the
 * listener. The stop-time menu instead arms the auto-stop deadline that NeedAutoStop checks.
 */
public class MenuDialog extends Dialog
{
	public interface MenuListener
	{
		int OnMessage(int nMessage, TitleInfo playData);
	}

	// Menu codes: 0 add to downloads, 3/13 start/continue download, 4 pause, 5 play,
	// 6 delete task, 7 bookmark, 10 delete file, 11 clear all data, 12 download and play
	public static final int[] MENU_NETBOOK = new int[]{0, 3, 12, 11};
	public static final int[] MENU_FAV = new int[]{5, 0, 3, 10};
	public static final int[] MENU_FINISH = new int[]{5, 7, 10};
	public static final int[] MENU_UNFINISH = new int[]{5, 13, 4, 6};
	public static final int[] MENU_LASTPLAY = new int[]{5, 7, 0, 10};
	public static final int[] MENU_LOCALFILE = new int[]{5, 7, 10};

	public static final int MENUTYPE_STOPTIME = 1;
	private static final int MENUTYPE_MENU = 0;

	// Minutes the stop-time menu offers
	private static final int[] STOP_MINUTES = new int[]{15, 30, 60, 90};

	/**
	 * When the stop time was chosen; 0 means none is set.
	 */
	public static long sSysStartTime = 0L;
	/**
	 * Length of the auto-stop delay in milliseconds, set together with sSysStartTime.
	 */
	private static long sStopTime = 0L;

	private ListView mListView = null;
	private MenuListener mListener = null;
	private TitleInfo mTitle = null;
	private int[] mItems = new int[0];
	/**
	 * Decides whether selectItem reads mItems as menu codes or as minutes.
	 */
	private int mType = MENUTYPE_MENU;

	public MenuDialog(Activity activity, int layoutId)
	{
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
		setCanceledOnTouchOutside(true);
		// The layout must contain a ListView with id menuDialogList, or the next line throws.
		mListView = (ListView)findViewById(R.id.menuDialogList);
		mListView.setOnItemClickListener(new MenuItemClickListener(this));
	}

	/**
	 * True once auto stop is on and the chosen time has passed since sSysStartTime.
	 */
	public static boolean NeedAutoStop()
	{
		// Example: 30 minutes chosen at time t sets sStopTime to 1,800,000, so stopping is due
		// from t + 1,800,000 ms onwards; a start time of 0 means no timer is set.
		return config.IsAutoStop() && sSysStartTime != 0L
				&& System.currentTimeMillis() - sSysStartTime >= sStopTime;
	}

	public void setListener(MenuListener listener, TitleInfo title)
	{
		mListener = listener;
		mTitle = title;
	}

	public void setPosition(int x, int y, int[] items)
	{
		setPosition(x, y, items, MENUTYPE_MENU);
	}

	/**
	 * A null items list gives the type's own choices (the stop times for MENUTYPE_STOPTIME).
	 */
	public void setPosition(int x, int y, int[] items, int type)
	{
		mType = type;
		if (items == null)
			items = (type == MENUTYPE_STOPTIME) ? STOP_MINUTES : new int[0];
		// The codes, or minutes, are kept so selectItem can map a tapped row back by its position.
		mItems = items;

		String[] labels = new String[items.length];
		for (int i = 0; i < items.length; i++)
		{
			if (type == MENUTYPE_STOPTIME)
				labels[i] = items[i] + "分钟后关闭";
			else
				labels[i] = getLabel(items[i]);
		}
		mListView.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_1, labels));

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The stop-time menu is centred, with x and y as offsets from the centre; other menus are
		// placed from the top-left corner.
		params.gravity = (type == MENUTYPE_STOPTIME) ? Gravity.CENTER : (Gravity.LEFT | Gravity.TOP);
		params.x = x;
		params.y = y;
		getWindow().setAttributes(params);
	}

	/**
	 * The dialog closes before the listener runs, since some choices finish the activity.
	 */
	void selectItem(int position)
	{
		// A position outside the current items is ignored.
		if (position < 0 || position >= mItems.length)
			return;
		dismiss();
		if (mType == MENUTYPE_STOPTIME)
		{
			// Minutes become milliseconds in long arithmetic: 90 gives 5,400,000. Each pick
			// restarts the timer from now.
			sStopTime = mItems[position] * 60L * 1000L;
			sSysStartTime = System.currentTimeMillis();
		}
		else if (mListener != null)
		{
			// The listener's return value is not used.
			mListener.OnMessage(mItems[position], mTitle);
		}
	}

	private static String getLabel(int code)
	{
		switch (code)
		{
		case 0:
			return "添加到下载列表";
		case 3:
			return "开始下载";
		case 4:
			return "暂停下载";
		case 5:
			return "播放";
		case 6:
			return "删除下载任务";
		case 7:
			return "加入书签";
		case 10:
			return "删除文件";
		case 11:
			return "清除所有数据";
		case 12:
			return "边下载边播放";
		case 13:
			return "继续下载";
		default:
			// Unknown codes show as their number, e.g. 8 shows "8".
			return String.valueOf(code);
		}
	}
}
