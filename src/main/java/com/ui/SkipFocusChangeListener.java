/*
 * Mirrors a view's focus into SkipButton.focused, which SkipTouchListener reads on release to
 * choose its visual state.
 */
package com.ui;

import android.view.View;

final class SkipFocusChangeListener implements View.OnFocusChangeListener {
	
	SkipFocusChangeListener(SkipButton button)
	{
		skipButton = button;
	}
	
	private SkipButton skipButton = null;
	public void onFocusChange(View v, boolean hasFocus){ 
		if(hasFocus){ 
			skipButton.focused = true;
		}else{ 
			skipButton.focused = false;
		}
	}
}
