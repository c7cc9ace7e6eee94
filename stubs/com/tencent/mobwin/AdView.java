// Stand-in for the Tencent MobWIN SDK's AdView: a plain box that shows "广告" on a coloured
// background, 48dp high. It loads nothing, reaches no network and so never calls its listener.
package com.tencent.mobwin;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView
{
	public AdView(Activity activity)
	{
		super(activity);
		int nPadding = (int)(16 * activity.getResources().getDisplayMetrics().density);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setText("广告");
		setTextColor(0xffffffff);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xff2266aa);
		setPadding(nPadding, 0, nPadding, 0);
		setMinHeight(nPadding * 3);
	}

	/**
	 * The listener is not even kept, whereas MobWIN's AdView holds it to report ads received,
	 * failed and clicked.
	 */
	public void setAdListener(AdListener listener)
	{
	}
}
