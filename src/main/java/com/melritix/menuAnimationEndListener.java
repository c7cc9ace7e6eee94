/*
 * Animation listener for ChapterReaderActivity's mainMenu. Start and repeat events are ignored, so
 * the menu's visibility changes only when the animation ends.
 */
package com.melritix;

import android.view.View;
import android.view.animation.Animation;

final class menuAnimationEndListener implements Animation.AnimationListener {
	private ChapterReaderActivity activity;

	menuAnimationEndListener(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The menu becomes visible only when it has slid in.
		activity.mainMenu.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) { }

	@Override
	public void onAnimationStart(Animation animation) { }
}
