/*
 * Asks for confirmation before clearing. The counts are reset only when the positive button fires
 * ResetCountsClickListener, which gets this listener.
 */
package com.ts.player;

import android.app.AlertDialog;
import android.view.View;

final class ClearConfirmClickListener implements View.OnClickListener {
	final playerAcitivity player;
	
	ClearConfirmClickListener(playerAcitivity player) {
		this.player = player;
	}
	
	@Override
	public final void onClick(View v) {
		// The dialog is not cancelable, so the back key cannot dismiss it. The negative button has
		// no listener and only closes the dialog.
		new AlertDialog.Builder(player)
		.setTitle("提示")
		.setMessage("是否清除。")
		.setPositiveButton("确定",
				new ResetCountsClickListener(this))
		.setNegativeButton("取消", null)
		.setCancelable(false)
		.show();
	}
}
