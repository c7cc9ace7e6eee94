/*
 * Refreshes the netBook view of the host listener's activity, but only when that view exists and
 * is visible.
 */
package com.ts.player;

import android.view.View;

final class ReflashRunnable implements Runnable {
	private FinishPostListener host;
	
	ReflashRunnable(FinishPostListener host) {
		this.host = host;
	}
	
	@Override
	public final void run() {
	
		if (host.activity.netBook != null && 
			host.activity.netBook.getVisibility() == View.VISIBLE){
			
			host.activity.netBook.doReflash();
		}
	}
}
