// Stand-in for the AirAD SDK's AirAD view and its AirADListener: a plain box that shows "广告" on
// a coloured background, 48dp high. It loads nothing, reaches no network and calls no listener.
package com.mt.airad;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AirAD extends TextView
{
	public interface AirADListener
	{
		void onAdBannerClicked();

		void onAdBannerDidDismiss();

		void onAdBannerDidShow();

		void onAdBannerWillDismiss();

		void onAdBannerWillShow();

		void onAdContentDidDismiss();

		void onAdContentDidShow();

		void onAdContentLoadFinished();

		void onAdContentWillDismiss();

		void onAdContentWillShow();

		void onAdReceived();

		void onAdReceivedFailed();

		void onAirADFailed();
	}

	public AirAD(Context context)
	{
		super(context);
		int nPadding = (int)(16 * context.getResources().getDisplayMetrics().density);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setText("广告");
		setTextColor(0xffffffff);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xff228855);
		setPadding(nPadding, 0, nPadding, 0);
		setMinHeight(nPadding * 3);
	}
}
