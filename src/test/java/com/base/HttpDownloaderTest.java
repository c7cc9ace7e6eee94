/*
 * Robolectric tests that drive HttpDownloader through the app's menus and check DownloadData rows
 * and files under config.getRecordPath(). Each test starts mainActivity through
 * PlayListTest.start, then waits on the downloader thread with PlayListTest.waitFor. Downloads
 * come either from the stub media URLs or from a local HttpServer that holds each answer after its
 * first 8 KB until the test releases the semaphore. That hold gives the tests a window in which a
 * download is known to be mid-transfer, for pause and delete. stop() runs after each test so no
 * downloader thread, blocked handler or server outlives it.
 */
package com.base;

import static com.ui.PlayListTest.menu;
import static com.ui.PlayListTest.tap;
import static com.ui.PlayListTest.texts;
import static com.ui.PlayListTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.ts.player.DownloadData;
import com.ts.player.R;
import com.ts.player.TitleInfo;
import com.ts.player.config;
import com.ts.player.mainActivity;
import com.ui.MenuDialog;
import com.ui.PlayListTest;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Downloads: the net-book menu's "add to downloads"; pause, continue and delete of a running download; a server error. */
@RunWith(RobolectricTestRunner.class)
public class HttpDownloaderTest {

	@After
	public void stop() {
		// The downloader is stopped first. Eight permits then free any handler still blocked in
		// tryAcquire so it finishes writing instead of waiting out its 10 s, and only then is the
		// server shut.
		HttpDownloader.Instance().StopThread();
		gate.release(8);
		if (server != null)
			server.stop(0);
	}

	private static TitleInfo stored(String title) {
		// Looks up the row under the same province, city and title that queue writes.
		return DownloadData.Instance().getTitleInfo(null, "测试", "书", title);
	}

	private static void queue(String title, String url) {
		TitleInfo t = new TitleInfo();
		t.mStrProvince = "测试";
		t.mStrCity = "书";
		t.mStrTitle = title;
		t.mStrUrl = url;
		t.mnIsFinish = 11;
		DownloadData.Instance().UpdateOrInsert(null, t, false);
		// Runs after the insert, so the stored row already exists when the downloader's ivalidate
		// is called.
		HttpDownloader.Instance().ivalidate();
	}

	@Test
	public void addToDownloadsFromTheNetBookMenuDownloadsIntoTheRecordFolder() throws Exception {
		mainActivity a = PlayListTest.start();
		tap((ListView) a.findViewById(R.id.provinceListView), 1);
		tap((ListView) a.findViewById(R.id.bookListView), 0);
		ListView titles = (ListView) a.findViewById(R.id.playListView);
		assertEquals("[报菜名]", texts(titles));
		// Row 0 with MENU_NETBOOK option 0 is the "add to downloads" entry.
		menu(titles, 0, MenuDialog.MENU_NETBOOK, 0);

		// The downloader runs on its own thread, so the test polls the finished list for up to 15
		// s.
		assertTrue("downloaded", waitFor(() -> DownloadData.Instance().getfinish(null).size() == 1, 15000));
		// Zero unfinished rows confirms the finished row moved across rather than being copied.
		assertEquals(0, DownloadData.Instance().getUnfinish(null, true).size());
		// The local name is province, city and title joined, with .mp4 even for an .mp3 source;
		// the queued titles below follow the same rule, for example 测试 + 书 + 暂停.
		File file = new File(config.getRecordPath(), "相声传统相声报菜名.mp4");
		// Compared byte for byte with the stub file the server sends for this title.
		assertArrayEquals(Files.readAllBytes(new File("stubs/www/audio/xiangsheng/1.mp3").toPath()),
				Files.readAllBytes(file.toPath()));
		a.findViewById(R.id.tabButton0).performClick();
		ListView tabs = (ListView) a.findViewById(R.id.tabListView);
		// Row 3 of the tab list opens the finished-downloads list.
		tap(tabs, 3);
		ListView finish = (ListView) a.findViewById(R.id.finishListView);
		assertEquals("[报菜名]", texts(finish));
		tap(finish, 0);
		assertTrue("it plays", waitFor(() -> DownloadData.Instance().getLastPlay(null).size() == 1, 5000));
	}

	@Test
	public void playingADownloadWhoseFileIsShorterThanItsRecordStoresTheSizeOnDisk() throws Exception {
		mainActivity a = PlayListTest.start();
		// The downloader is stopped so it leaves the hand-made row alone.
		HttpDownloader.Instance().StopThread();
		TitleInfo t = new TitleInfo();
		t.mStrProvince = "测试";
		t.mStrCity = "书";
		t.mStrTitle = "截短";
		t.mStrUrl = "http://media.example/svn/trunk/audio/xiangsheng/1.mp3";
		t.mnIsFinish = 1;
		// The record claims 48 KB while the file written below holds only 8192 bytes.
		t.mnFinishSize = t.mnTotalSize = 48 * 1024;
		// initFileName fills mStrLocalUrl, so the file can be written where the record points.
		DownloadData.Instance().initFileName(null, t);
		new File(t.mStrLocalUrl).getParentFile().mkdirs();
		Files.write(new File(t.mStrLocalUrl).toPath(), new byte[8192]);
		DownloadData.Instance().UpdateOrInsert(null, t, false);

		a.findViewById(R.id.tabButton0).performClick();
		tap((ListView) a.findViewById(R.id.tabListView), 3);
		tap((ListView) a.findViewById(R.id.finishListView), 0);
		// Opening the short file rewrites the finished size to the 8192 bytes on disk and clears
		// the finished flag.
		assertEquals(8192, stored("截短").mnFinishSize);
		assertEquals(0, stored("截短").mnIsFinish);
	}

	/** Opens the first book of an audio-novel province, checks its rows and plays its first title online. */
	private static ListView playFirstTitle(mainActivity a, int province, String rows) {
		tap((ListView) a.findViewById(R.id.provinceListView), 0);
		tap((ListView) a.findViewById(R.id.cityListView), province);
		tap((ListView) a.findViewById(R.id.bookListView), 0);
		ListView titles = (ListView) a.findViewById(R.id.playListView);
		assertEquals(rows, texts(titles));
		tap(titles, 0);
		// The expected title is the first row's text: for "[画皮][崂山道士][聂小倩]" the substring between
		// the first [ and ] is 画皮.
		assertEquals("在线播放 " + rows.substring(1, rows.indexOf(']')),
				((TextView) a.findViewById(R.id.playTitle)).getText().toString());
		return titles;
	}

	@Test
	public void aPlayingTitleAddedToDownloadsStaysFinishedWhenTheNextPlays() throws Exception {
		mainActivity a = PlayListTest.start();
		ListView titles = playFirstTitle(a, 1, "[画皮][崂山道士][聂小倩]");
		TextView playing = (TextView) a.findViewById(R.id.playTitle);
		menu(titles, 0, MenuDialog.MENU_NETBOOK, 0);

		assertTrue("downloaded", waitFor(() -> DownloadData.Instance().getfinish(null).size() == 1, 15000));
		// Playing the third title online must not touch the first title's finished record or its
		// local path.
		tap(titles, 2);
		assertEquals("在线播放 聂小倩", playing.getText().toString());
		List<TitleInfo> finish = DownloadData.Instance().getfinish(null);
		assertEquals(1, finish.size());
		assertEquals(new File(config.getRecordPath(), "志怪小说聊斋志异画皮.mp4").getPath(), finish.get(0).mStrLocalUrl);
	}

	@Test
	public void downloadAndPlayOfADownloadedTitleWhileAnotherPlaysPlaysItsFile() throws Exception {
		mainActivity a = PlayListTest.start();
		ListView titles = playFirstTitle(a, 0, "[西游记 1][西游记 2][西游记 3]");
		TextView playing = (TextView) a.findViewById(R.id.playTitle);
		menu(titles, 2, MenuDialog.MENU_NETBOOK, 0);
		assertTrue("downloaded", waitFor(() -> DownloadData.Instance().getfinish(null).size() == 1, 15000));

		// the row's own copy knows no file: the downloader asks past the end of the file on disk
		menu(titles, 2, MenuDialog.MENU_NETBOOK, 12);
		assertTrue(playing.getText().toString(), waitFor(() -> playing.getText().toString().equals("本地播放 西游记 3"), 10000));
	}

	// each answer of the gated server sends 8 KB of its range, then the rest once the test lets it
	private final byte[] body = new byte[48 * 1024];
	private final Semaphore gate = new Semaphore(0);
	private final List<String> ranges = new CopyOnWriteArrayList<String>();
	private HttpServer server = null;

	private String gatedUrl() throws Exception {
		// A position-dependent pattern, so a resume from the wrong offset would fail the byte
		// comparison at the end.
		for (int i = 0; i < body.length; i++)
			body[i] = (byte) (i * 31 + i / 256);
		// Port 0 takes a free port, read back in the returned URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			ranges.add(String.valueOf(range));
			// A header such as "bytes=20480-" yields a start of 20480, because the number begins
			// after the six characters of "bytes=".
			int start = range == null ? 0 : Integer.parseInt(range.substring(6, range.indexOf('-')));
			if (start > 0)
				ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (body.length - 1) + "/" + body.length);
			// A resume gets 206 with a Content-Range and a length of only the remaining bytes; a
			// first request gets 200 and the whole body.
			ex.sendResponseHeaders(start > 0 ? 206 : 200, body.length - start);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body, start, 8192);
				out.flush();
				// If no permit comes within 10 s, tryAcquire simply times out and the rest is sent
				// anyway.
				gate.tryAcquire(10, TimeUnit.SECONDS);
				out.write(body, start + 8192, body.length - start - 8192);
			} catch (Exception e) {
				// the downloader hung up
			}
		});
		// A cached pool lets a second request be served while the first handler is still blocked
		// on the gate.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/a.mp3";
	}

	private static ListView openUnfinished(mainActivity a) {
		a.findViewById(R.id.tabButton0).performClick();
		tap((ListView) a.findViewById(R.id.tabListView), 2);
		return (ListView) a.findViewById(R.id.unfinishListView);
	}

	@Test
	public void pauseStopsARunningDownloadAndContinueResumesFromTheBytesOnDisk() throws Exception {
		mainActivity a = PlayListTest.start();
		queue("暂停", gatedUrl());
		File file = new File(config.getRecordPath(), "测试书暂停.mp4");
		// The first 8 KB on disk shows the download is running and is now held by the gate.
		assertTrue("running", waitFor(() -> file.length() == 8192, 10000));

		ListView unfinish = openUnfinished(a);
		// MENU_UNFINISH option 4 on the running row is the pause action.
		menu(unfinish, 0, MenuDialog.MENU_UNFINISH, 4);
		// Lets the held answer go on, so the stopped downloader has more bytes to take in before
		// it records its size.
		gate.release();
		assertTrue("stopped", waitFor(() -> stored("暂停").mnFinishSize > 8192, 10000));
		long paused = file.length();
		// The stored size must match the bytes actually on disk, since the resume starts from it.
		assertEquals(paused, stored("暂停").mnFinishSize);
		assertTrue(paused < body.length);
		assertEquals(2, stored("暂停").mnConnectError);
		// Pausing must not have sent another request.
		assertEquals(1, ranges.size());

		// A permit is released in advance so the resumed answer is not held at 8 KB.
		gate.release();
		menu(unfinish, 0, MenuDialog.MENU_UNFINISH, 13);
		assertTrue("finished", waitFor(() -> stored("暂停").mnIsFinish == 1, 10000));
		// The resume asks from exactly the paused length.
		assertEquals("bytes=" + paused + "-", ranges.get(1));
		assertArrayEquals(body, Files.readAllBytes(file.toPath()));
		assertTrue("the list drops it", waitFor(() -> texts(unfinish).isEmpty(), 5000));
	}

	@Test
	public void deleteFromTheMenuStopsARunningDownloadAndDropsItsRow() throws Exception {
		mainActivity a = PlayListTest.start();
		queue("删除", gatedUrl());
		File file = new File(config.getRecordPath(), "测试书删除.mp4");
		assertTrue("running", waitFor(() -> file.length() == 8192, 10000));

		ListView unfinish = openUnfinished(a);
		// MENU_UNFINISH option 6 is delete; the row must leave the list at once, before the
		// download has stopped.
		menu(unfinish, 0, MenuDialog.MENU_UNFINISH, 6);
		assertEquals("", texts(unfinish));
		// Lets the held answer go on, so the stopped downloader writes its size and the assertions
		// below can run.
		gate.release();
		assertTrue("stopped", waitFor(() -> stored("删除").mnFinishSize > 8192, 10000));
		assertEquals(3, stored("删除").mnIsFinish);
		assertTrue(file.length() < body.length);
	}

	@Test
	public void aServerErrorLeavesTheTitleUnfinishedInItsErrorState() throws Exception {
		PlayListTest.start();
		// This path is not served, so the request fails.
		queue("缺失", "http://media.example/svn/trunk/audio/none.mp3");

		assertTrue("failed", waitFor(() -> stored("缺失").mnConnectError == HttpDownloader.CONNECT_ERROR, 10000));
		assertEquals(0, stored("缺失").mnIsFinish);
		assertEquals(1, DownloadData.Instance().getUnfinish(null, true).size());
		assertEquals(0, DownloadData.Instance().getfinish(null).size());
	}
}
