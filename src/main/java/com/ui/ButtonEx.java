/*
 * Picks the button's look at inflation: when the layout sets no android:background attribute, the
 * drawable button_ex_bg is applied, so a layout background always wins.
 */
package com.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.ts.player.R;

/**
 * A selectable button for tabs and menu toggles: its selected state shows in the background
 * colour, unless the layout gives a background of its own.
 */
public class ButtonEx extends Button {

	public ButtonEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the two-argument constructor exists, so attrs must be non-null here; the lookup
		// uses the Android XML namespace and the bare attribute name.
		if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null) {
			setBackgroundResource(R.drawable.button_ex_bg);
		}
	}
}
