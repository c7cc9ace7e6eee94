/*
 * Thread that runs the Runnable it was given once. A null task makes run do nothing.
 */
package com.ts.player;

final class RunnableThread extends Thread {
    private Runnable task = null;

    public RunnableThread(Runnable r) {
        task = r;
    }

    @Override
    public final void run() {
        if(task != null)
            task.run();
    }
}
