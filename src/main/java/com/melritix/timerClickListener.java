/*
 * Menu button. The slide menu closes first, then the reader's shared mMenuDialog is set to the
 * stop-time type at position 0,0 and shown.
 */
package com.melritix;

import android.view.View;

import com.ui.MenuDialog;

/**
 * Opens the stop-time choices of the menu dialog.
 */
final class timerClickListener implements View.OnClickListener {
	private ChapterReaderActivity activity;

	timerClickListener(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.hideMenuAnimated();
		activity.mMenuDialog.setPosition(0, 0, null, MenuDialog.MENUTYPE_STOPTIME);
		activity.mMenuDialog.show();
	}
}
