/*
 * Plays the title after the current one. With no current title, the tap does nothing.
 */
package com.ts.player;

import android.view.View;

final class NextTitleClickListener implements View.OnClickListener {
	private mainActivity activity;
	
	NextTitleClickListener(mainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if(activity.currentTitle != null) {
			// The next title is looked up from the current one and passed straight to PlayData.
			TitleInfo ti = activity.netBook.getNextTitleInfo(activity.currentTitle,false);
			activity.PlayData(ti, false, false);
		}
	}
}
