/*
 * Toggles looping over the bookmark list and saves the choice through config. It then shows a
 * toast for the new state and closes the menu panel.
 */
package com.ts.player;

import android.view.View;
import android.widget.Toast;

final class LoopFavToggleListener implements View.OnClickListener {
	private mainActivity activity;
		
	LoopFavToggleListener(mainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The flipped flag is read back for both the save and the toast, so they always match the
		// button.
		activity.loopFavButton.setSelected(!activity.loopFavButton.isSelected());
		config.SaveLoopFav(activity.loopFavButton.isSelected());
		if(activity.loopFavButton.isSelected()) {
			Toast.makeText(activity, "启动循环播放书签列表！", Toast.LENGTH_SHORT).show();
			activity.hideMenuPanel();
		} else {
			Toast.makeText(activity, "停止循环播放书签列表！", Toast.LENGTH_SHORT).show();
		}
		
		activity.hideMenuPanel();
	}
}
