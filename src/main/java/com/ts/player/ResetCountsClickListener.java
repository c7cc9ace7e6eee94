/*
 * Dialog button handler that resets the counters on the shared umengutility instance, whatever the
 * dialog or button. The host field keeps the ClearConfirmClickListener that built it.
 */
package com.ts.player;

import android.content.DialogInterface;

import com.base.umengutility;

final class ResetCountsClickListener implements DialogInterface.OnClickListener {
	final ClearConfirmClickListener host;
	
	ResetCountsClickListener(ClearConfirmClickListener host) {
		this.host = host;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The confirmed "clear": the ad show and click counters start again from 0.
		umengutility.instance().ResetCounts();
	}
}
