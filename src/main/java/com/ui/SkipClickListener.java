/*
 * Click handler for SkipButton: it runs the optional listener, flips the boolean stored under
 * prefKey, refreshes the button and then clicks the parent view.
 */
package com.ui;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {
	
	SkipClickListener(SkipButton button)
	{
		skipButton = button;
	}
	
	private SkipButton skipButton = null;
	
	@Override
	public void onClick(View v) {
		if (skipButton.clickListener != null)
			skipButton.clickListener.onClick(v);
		
		// The stored preference, which defaults to false, drives the toggle rather than the
		// current field value.
		skipButton.enabled = skipButton.getPreBoolean(skipButton.prefKey, false);
		skipButton.enabled = !skipButton.enabled;
		skipButton.setPreBoolean(skipButton.prefKey, skipButton.enabled);
		skipButton.refreshState();
		View viewParent = (View)v.getParent();
		if (viewParent != null)
			viewParent.performClick();
	}
}
