/*
 * A plain PopupWindow with the given activity as its context; it adds no behaviour of its own.
 */
package com.ui;

import android.widget.PopupWindow;

import com.ts.player.mainActivity;

/**
 * The net-book page's popup window. netbookView creates it with an empty title and message and
 * only ever dismisses it.
 */
final class NetBookMenuWindow extends PopupWindow
{
	NetBookMenuWindow(mainActivity activity, String title, String message)
	{
		super(activity);
	}
}
