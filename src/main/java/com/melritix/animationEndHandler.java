/*
 * Animation listener bound to a ChapterReaderActivity; of its three callbacks only the end of an
 * animation does anything.
 */
package com.melritix;

import android.view.View;
import android.view.animation.Animation;

final class animationEndHandler implements Animation.AnimationListener {
	/**
	 * The activity whose menuLayout is hidden when the animation ends.
	 */
	private ChapterReaderActivity activity;

	animationEndHandler(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The menu layer leaves the screen only when the menu has slid out.
		activity.menuLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) { }

	@Override
	public void onAnimationStart(Animation animation) { }
}
