package com.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ts.player.TitleInfo;

/**
 * A long press on a title row opens the net-book menu for that title.
 */
final class FourthItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	private netbookView netbook;

	FourthItemLongClickListener(netbookView netbook)
	{
		this.netbook = netbook;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		if (netbook.titleInfoList == null || netbook.titleInfoList.size() <= arg2)
			return false;
		netbook.TogleMenu(arg1, 50, 0, (TitleInfo)netbook.titleInfoList.get(arg2));
		return true;
	}
}
