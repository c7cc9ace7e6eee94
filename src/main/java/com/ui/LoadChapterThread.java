/*
 * A Thread around one task: run calls task.run once, and a null task ends the thread at once; the
 * caller must start it.
 */
package com.ui;

/**
 * Runs one loading task of the read view off the UI thread.
 */
final class LoadChapterThread extends Thread {

	LoadChapterThread(ChapterReadView view, Runnable task)
	{
		readView = view;
		this.task = task;
	}

	private ChapterReadView readView = null;
	private Runnable task = null;

	@Override
	public void run() {
		if (task != null)
			task.run();
	}
}
