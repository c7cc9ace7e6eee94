/*
 * Long-press handler for netbookView's title list: it checks the position against titleInfoList,
 * then opens the menu for that title at offset 50, 0 from the pressed row.
 */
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
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A null list or an out-of-range position returns false, leaving the press unhandled.
		if (netbook.titleInfoList == null || netbook.titleInfoList.size() <= position)
			return false;
		netbook.TogleMenu(view, 50, 0, (TitleInfo)netbook.titleInfoList.get(position));
		return true;
	}
}
