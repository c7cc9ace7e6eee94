/*
 * Runnable posted by TxtSearchView.runQuery from the worker thread.
 */
package com.ui;

import com.base.EsuoTitle;

import java.util.List;

/**
 * Puts a search result into the list on the UI thread, ahead of NotifyDataChangedTask.
 */
final class SetTitleListTask implements Runnable {
	private TxtSearchView txtSearchView;
	private final List<EsuoTitle> titles;

	SetTitleListTask(final TxtSearchView txtSearchView, final List<EsuoTitle> titles) {
		this.txtSearchView = txtSearchView;
		this.titles = titles;
	}

	@Override
	public final void run() {
		// The list is stored as passed, replacing the previous page.
		txtSearchView.titleList = titles;
	}
}
