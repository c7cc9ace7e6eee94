// Stand-in for the Vpon AdOn SDK's AdView: a plain box that shows "广告" on a coloured
// background, 48dp high. It loads nothing and reaches no network.
package com.vpon.adon.android;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView
{
	public AdView(Context context)
	{
		super(context);
		int nPadding = (int)(16 * context.getResources().getDisplayMetrics().density);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setText("广告");
		setTextColor(0xffffffff);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xff7733aa);
		setPadding(nPadding, 0, nPadding, 0);
		setMinHeight(nPadding * 3);
	}
}
