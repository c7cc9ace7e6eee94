/*
 * Captures a title and two flags so that _PlayData runs later on whatever thread runs this
 * Runnable. The title and flags are final, so the call uses the values given at construction.
 */
package com.ts.player;

final class PlayTitleRunnable implements Runnable {
	private mainActivity activity;
	private final TitleInfo title;
	private final boolean force;
	private final boolean bFromNotify;

	PlayTitleRunnable(mainActivity activity, TitleInfo title, boolean force, boolean bFromNotify) {
		this.activity = activity;
		this.title = title;
		this.force = force;
		this.bFromNotify = bFromNotify;
	}

	@Override
	public final void run() {
		activity._PlayData(title, force, bFromNotify);
	}
}
