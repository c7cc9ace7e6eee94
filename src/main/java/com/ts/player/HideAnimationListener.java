/*
 * Animation listener that sets the menu panel to GONE once its animation ends. Start and repeat
 * events are ignored.
 */
package com.ts.player;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
	private mainActivity activity;
	
	HideAnimationListener(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Hiding only at the end lets the animation play out on a panel that is still shown.
		activity.menuPanel.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) { }

	@Override
	public void onAnimationStart(Animation animation) { }	
}
