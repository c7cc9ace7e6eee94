/*
 * Flips the player's started flag on each tap and does nothing else.
 */
package com.ts.player;

import android.view.View;

final class ToggleFlagClickListener implements View.OnClickListener {
	private playerAcitivity player;
	
	ToggleFlagClickListener(playerAcitivity player) {
		this.player = player;
	}
		
	@Override
	public final void onClick(View v) {
		player.started = !player.started;
	}
}
