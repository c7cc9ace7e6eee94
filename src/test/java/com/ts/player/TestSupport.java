/*
 * Setup shared by the tests. startServer starts one StandInServer for the whole JVM, and on every
 * call it sets the proxy properties again and makes a new temporary SD card folder. waitForConfig
 * pumps the main looper until the activity's progress dialog is null or hidden.
 */
package com.ts.player;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** What the start and the tests share: the stand-in server behind the proxy setting, a fresh SD card folder. */
public final class TestSupport {
	private static StandInServer server;

	/** Starts the stand-in server once and points the JVM's HTTP proxy at it; gives a fresh SD card folder. */
	public static synchronized StandInServer startServer() throws Exception {
		// The check runs under the class lock, so the server is created once per JVM; port 0 lets
		// it take any free port.
		if (server == null) {
			server = StandInServer.start(0, new File("src/main/catalog"), new File("stubs/www"));
		}
		// Set on every call because a test may change them, as NetbookTest does with the port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// A new temporary directory on each call keeps files from one test out of the next. The
		// trailing slash lets callers append names directly.
		config.s_strSdcardPath = Files.createTempDirectory("sdcard").toString() + "/";
		return server;
	}

	/** Runs the main looper until the configuration dialog is gone (at most 30 s). */
	public static void waitForConfig(mainActivity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		do {
			ShadowLooper.idleMainLooper();
			if (activity.progressDialog == null || !activity.progressDialog.isShowing())
				return;
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
	}
}
