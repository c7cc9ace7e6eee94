/*
 * Animation listener that makes the main menu visible only when the animation ends. Start and
 * repeat events are ignored.
 */
package com.ts.player;

import android.view.View;
import android.view.animation.Animation;

final class FadeInAnimationListener implements Animation.AnimationListener {
	private mainActivity activity;
	
	FadeInAnimationListener(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Visibility is set at the end, not at the start, so the menu is marked visible once the
		// animation has finished.
		activity.mainMenu.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) { }

	@Override
	public void onAnimationStart(Animation animation) { }	
}
