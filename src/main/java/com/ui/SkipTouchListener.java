/*
 * Swaps SkipButton's look on touch: the pressed image on down; on up, the focused background if it
 * is focused, otherwise the normal image.
 */
package com.ui;

import com.ts.player.R;
import android.view.MotionEvent;
import android.view.View;

final class SkipTouchListener implements View.OnTouchListener {
	
	SkipTouchListener(SkipButton button)
	{
		skipButton = button;
	}
	
	private SkipButton skipButton = null;
	
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){ 
			skipButton.imageView.setImageResource(skipButton.pressedResId);
		}else if(event.getAction()==MotionEvent.ACTION_UP){             
			if(skipButton.focused){
				v.setBackgroundResource(R.drawable.skip_bg_focused);
			}else{
				skipButton.imageView.setImageResource(skipButton.normalResId);
			}
		}
		// Returns false, so the event is not consumed and click handling still runs.
		return false;
	}
}
