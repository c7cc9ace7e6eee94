/*
 * Cancel handler for the clear-all-data confirmation: onClick does nothing, so the only effect is
 * the dialog's own dismissal and every store stays as it was.
 */
package com.ui;

import android.content.DialogInterface;

/**
 * The clear-all-data confirmation's cancel button: nothing is cleared.
 */
final class CancelClickListener implements DialogInterface.OnClickListener
{
	private MenuActionListener menuActionListener;

	CancelClickListener(MenuActionListener listener)
	{
		menuActionListener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
