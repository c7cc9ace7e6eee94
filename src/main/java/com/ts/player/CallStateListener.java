/*
 * Phone state listener that reaches the activity through the static mainActivity.s_MainActivity.
 * Events that arrive with no activity are dropped, but they still update lastState.
 */
package com.ts.player;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Registered by utility.attach: a ringing or active call pauses playback, the end of that call
 * resumes it. The idle state reported at registration is not a call end.
 */
final class CallStateListener extends PhoneStateListener {
	private int lastState = TelephonyManager.CALL_STATE_IDLE;

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		mainActivity activity = mainActivity.s_MainActivity;
		if (activity != null) {
			// Ringing and then off-hook are both non-idle states, so OnCalling can run twice for
			// one answered call.
			if (state != TelephonyManager.CALL_STATE_IDLE) {
				activity.OnCalling();
			} else if (lastState != TelephonyManager.CALL_STATE_IDLE) {
				activity.OnCallDown();
			}
		}
		lastState = state;
	}
}
