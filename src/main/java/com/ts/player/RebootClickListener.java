/*
 * On tap, saves the autoboot preference as 1, calls baseutil.ChangeAddr and then finishes the
 * player activity.
 */
package com.ts.player;

import android.view.View;

import com.base.baseutil;

final class RebootClickListener implements View.OnClickListener {
	private playerAcitivity player;
	
	RebootClickListener(playerAcitivity player) {
		this.player = player;
	}
		
	@Override
	public final void onClick(View v) {
		utility.Instance().SaveIntPreference(player, "autoboot", 1);
		baseutil.ChangeAddr();
		player.finish();
	}
}
