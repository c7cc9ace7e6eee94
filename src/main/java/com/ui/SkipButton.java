/*
 * Image-based toggle whose state is read from utility's boolean preferences when the button is
 * built and is shown by refreshState.
 */
package com.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ts.player.R;
import com.ts.player.utility;

/**
 * A toggle button that keeps its on/off state in the preference named by the layout's tag.
 * The Skip*Listener classes drive it.
 */
public class SkipButton extends LinearLayout {
	View.OnClickListener clickListener = null;
	boolean enabled = false;
	boolean focused = false;
	String prefKey;
	ImageView imageView;
	int pressedResId = R.drawable.skip_bg_focused;
	int normalResId = R.drawable.skin_arrow;

	public SkipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The tag comes from the layout attributes, which the superclass constructor has already
		// applied; without a tag the key is "skip".
		prefKey = getTag() == null ? "skip" : getTag().toString();
		imageView = new ImageView(context);
		addView(imageView);
		// All input listeners sit on the inner image, not on this layout.
		imageView.setOnClickListener(new SkipClickListener(this));
		imageView.setOnTouchListener(new SkipTouchListener(this));
		imageView.setOnLongClickListener(new SkipLongClickListener(this));
		imageView.setOnFocusChangeListener(new SkipFocusChangeListener(this));
		enabled = getPreBoolean(prefKey, false);
		refreshState();
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// The listener is only stored in clickListener; the layout itself never gets it.
		clickListener = l;
	}

	boolean getPreBoolean(String key, boolean def) {
		return utility.Instance().getBoolPreferencesValue(getContext(), key, def);
	}

	void setPreBoolean(String key, boolean value) {
		utility.Instance().SaveBoolPreference(getContext(), key, value);
	}

	void refreshState() {
		// When on, the image shows pressedResId and is marked selected; when off, it shows
		// normalResId.
		imageView.setImageResource(enabled ? pressedResId : normalResId);
		imageView.setSelected(enabled);
	}
}
