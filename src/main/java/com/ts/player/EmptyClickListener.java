/*
 * Click handler whose onClick does nothing, so a tap on its view has no effect.
 */
package com.ts.player;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
	private mainActivity activity;
	
	EmptyClickListener(mainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
	}
}
