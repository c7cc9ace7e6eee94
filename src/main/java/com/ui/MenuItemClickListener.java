/*
 * Passes the tapped row position to MenuDialog.selectItem, which checks it, dismisses the dialog
 * and acts on the code.
 */
package com.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the tapped row of the menu dialog back to the dialog.
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener
{
	private MenuDialog menuDialog;

	MenuItemClickListener(MenuDialog dialog)
	{
		menuDialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		menuDialog.selectItem(position);
	}
}
