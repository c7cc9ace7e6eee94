// Stand-in for the AdView mediation SDK's AdViewLayout: a plain box that shows "广告" on a
// coloured background, 48dp high and as wide as its parent. It loads nothing and reaches no network.
package com.adview;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdViewLayout extends FrameLayout
{
	/**
	 * strKey is ignored here, while the SDK's AdViewLayout uses its key to identify the app to the
	 * mediation service.
	 */
	public AdViewLayout(Activity activity, String strKey)
	{
		super(activity);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView text = new TextView(activity);
		text.setText("广告");
		text.setTextColor(0xffffffff);
		text.setGravity(Gravity.CENTER);
		text.setBackgroundColor(0xffcc7722);
		text.setMinHeight((int)(48 * activity.getResources().getDisplayMetrics().density));
		addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}
}
