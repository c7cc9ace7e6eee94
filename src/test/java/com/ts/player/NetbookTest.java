/*
 * Browses the net-book catalogue down its four lists and plays titles from them: categories
 * (provinceListView), provinces (cityListView), books (bookListView) and titles (playListView).
 * The catalogue is served by the server that TestSupport sets up. The file also holds helpers
 * imported by other tests: start launches and settles mainActivity, rows reads each row's first
 * non-empty text, tap clicks a row by that text, back sends the back key, and waitDialog polls
 * until progressDialog is cleared. rows builds new row views with the adapter's getView instead of
 * reading children, so it works on lists that were never laid out.
 */
package com.ts.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Net books: the catalogue, browsing it down to titles, the "#" book page, the assets fallback. */
@RunWith(RobolectricTestRunner.class)
public class NetbookTest {
	/**
	 * Prefix of the media URLs in the catalogue; tests add paths to it to register media info and
	 * to compare current URLs.
	 */
	static final String MEDIA = "http://media.example/svn/trunk/";

	static mainActivity start() throws Exception {
		mainActivity activity = Robolectric.buildActivity(mainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		TestSupport.waitForConfig(activity);
		// One more idle after the dialog goes, so work posted at its end has run.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** The row texts a list shows (the first text of each row). */
	static List<String> rows(ListView list) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// A list with no adapter gives an empty result rather than throwing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			texts.add(firstText(adapter.getView(i, null, list)));
		return texts;
	}

	private static String firstText(View v) {
		// Depth first: a TextView with text wins, otherwise children are searched in order. Empty
		// labels are skipped, and null comes back only when no view in the row holds any text.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			return ((TextView) v).getText().toString();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String s = firstText(((ViewGroup) v).getChildAt(i));
				if (s != null)
					return s;
			}
		return null;
	}

	/** Taps the row showing text, as the user does. */
	static void tap(ListView list, String text) {
		int i = rows(list).indexOf(text);
		// The message includes the rows found, so a missing text shows what the list held.
		assertTrue(text + " in " + rows(list), i >= 0);
		// Clicks with a newly built row view, with position and id both set to i.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		ShadowLooper.idleMainLooper();
	}

	static ListView list(mainActivity a, int id) {
		return (ListView) a.findViewById(id);
	}

	static void back(mainActivity a) {
		// onKeyDown is called directly, so the activity's back handling runs without any key
		// dispatch.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	/** Idles the main looper until the progress dialog is gone (at most 20 s). */
	static void waitDialog(mainActivity a) throws InterruptedException {
		// 400 rounds of 50 ms make the 20 s limit. This waits for the field to become null, while
		// waitForConfig also accepts a dialog that is only hidden.
		for (int i = 0; i < 400 && a.progressDialog != null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void browseToTitlesAndPlayOne() throws Exception {
		TestSupport.startServer();
		mainActivity a = start();
		tap(list(a, R.id.provinceListView), "有声小说");
		assertEquals(Arrays.asList("古典名著", "志怪小说"), rows(list(a, R.id.cityListView)));
		tap(list(a, R.id.cityListView), "古典名著");
		assertEquals(Arrays.asList("西游记", "三国演义"), rows(list(a, R.id.bookListView)));
		tap(list(a, R.id.bookListView), "西游记");
		ListView titles = list(a, R.id.playListView);
		assertEquals(View.VISIBLE, titles.getVisibility());
		// the book holds the first and last of a numbered series: the rows show the whole series
		assertEquals(Arrays.asList("西游记 1", "西游记 2", "西游记 3"), rows(titles));

		// Registers title 2's URL as 60 s long with no preparation delay, so the tap starts it at
		// once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + "audio/xiyouji/2.mp3"),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		tap(titles, "西游记 2");
		ShadowLooper.idleMainLooper();
		assertEquals("西游记 2", a.currentTitle.mStrTitle);
		assertEquals(MEDIA + "audio/xiyouji/2.mp3", a.currentTitle.mStrUrl);
		assertTrue(a.player.isPlaying());

		back(a);
		assertEquals(View.GONE, titles.getVisibility());
		assertEquals(View.VISIBLE, list(a, R.id.bookListView).getVisibility());
	}

	@Test
	public void headerBookLoadsItsTitlesFromItsPage() throws Exception {
		TestSupport.startServer();
		mainActivity a = start();
		tap(list(a, R.id.provinceListView), "有声小说");
		tap(list(a, R.id.cityListView), "古典名著");
		tap(list(a, R.id.bookListView), "三国演义");
		// only the "#" header: the titles come from the book's page on the server
		assertNotNull(a.progressDialog);
		waitDialog(a);
		assertEquals(Arrays.asList("第一回 宴桃园豪杰三结义", "第二回 张翼德怒鞭督邮", "第三回 议温明董卓叱丁原"),
				rows(list(a, R.id.playListView)));
		List<TitleInfo> stored = RtspData.Instance().getTitleInfoOfCity(a, "古典名著", "三国演义", "1");
		// The stored URL of the third title uses the rtsp scheme on the same host and path layout
		// as the http media URLs.
		assertEquals("rtsp://media.example/svn/trunk/audio/sanguo/2.mp3", stored.get(2).mStrUrl);
	}

	@Test
	public void categoriesKeepToTheirModeAndBackClimbs() throws Exception {
		TestSupport.startServer();
		mainActivity a = start();
		tap(list(a, R.id.provinceListView), "书评");
		// 书评 lists only its own province, 历史, and none of those under 有声小说.
		assertEquals(Arrays.asList("历史"), rows(list(a, R.id.cityListView)));
		back(a);
		assertEquals(View.VISIBLE, list(a, R.id.provinceListView).getVisibility());
		// a category without provinces goes straight to its books, and back skips the province list
		tap(list(a, R.id.provinceListView), "相声");
		assertEquals(Arrays.asList("传统相声"), rows(list(a, R.id.bookListView)));
		tap(list(a, R.id.bookListView), "传统相声");
		assertEquals(Arrays.asList("报菜名"), rows(list(a, R.id.playListView)));
		// Two backs: from the titles to the books, then from the books straight to the categories.
		back(a);
		back(a);
		assertEquals(View.VISIBLE, list(a, R.id.provinceListView).getVisibility());
		assertEquals(View.GONE, list(a, R.id.bookListView).getVisibility());
	}

	@Test
	public void zeroPaddedSeriesAndItsNextTitles() throws Exception {
		TestSupport.startServer();
		mainActivity a = start();
		// Only 第2讲 and 第11讲 are stored, with zero-padded file names. The list holds 11 − 2 + 1 =
		// 10 rows, and the filled-in 第9 gets lunyu/09.mp3, keeping the two-digit padding.
		RtspData.Instance().FirstInsert(a, "讲座", "论语", "第2讲", "1", null, MEDIA + "lunyu/02.mp3", null, null);
		RtspData.Instance().FirstInsert(a, "讲座", "论语", "第11讲", "1", null, MEDIA + "lunyu/11.mp3", null, null);
		tap(list(a, R.id.provinceListView), "有声小说");
		tap(list(a, R.id.cityListView), "讲座");
		tap(list(a, R.id.bookListView), "论语");
		ListView titles = list(a, R.id.playListView);
		assertEquals(10, rows(titles).size());
		tap(titles, "第9");
		assertEquals(MEDIA + "lunyu/09.mp3", a.currentTitle.mStrUrl);

		// Both titles last 1000 ms with no delay. The first 1500 ms covers 第10 ending and 第11
		// starting; the next covers 第11 ending with nothing after it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + "lunyu/10.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + "lunyu/11.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		tap(titles, "第10");
		// at its end a title hands on to the next of the series, and the last one to none
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals("第11", a.currentTitle.mStrTitle);
		assertEquals(MEDIA + "lunyu/11.mp3", a.currentTitle.mStrUrl);
		assertTrue(a.player.isPlaying());
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals("第11", a.currentTitle.mStrTitle);
		assertFalse(a.player.isPlaying());
	}

	@Test
	public void twoTitlesOfNoSeriesAreListedAsTheyAre() throws Exception {
		TestSupport.startServer();
		mainActivity a = start();
		// the titles differ at their first character, past the end of the first, past the end of the second
		String[][] books = { { "上下", "上集", "下集" }, { "前言", "前言", "前言二" }, { "附录", "附录1", "附录" } };
		// Both titles of each book go in under 杂篇 and must be listed unchanged and in insert
		// order, with no series filled in between them.
		for (String[] b : books)
			for (int i = 1; i < 3; i++)
				RtspData.Instance().FirstInsert(a, "杂篇", b[0], b[i], "1", null, MEDIA + "zp/" + b[i] + ".mp3", null, null);
		tap(list(a, R.id.provinceListView), "有声小说");
		tap(list(a, R.id.cityListView), "杂篇");
		for (String[] b : books) {
			tap(list(a, R.id.bookListView), b[0]);
			assertEquals(Arrays.asList(b[1], b[2]), rows(list(a, R.id.playListView)));
			back(a);
		}
	}

	@Test
	public void downloadAndPlayFromTheMenuWithoutATitleDoesNothing() throws Exception {
		TestSupport.startServer();
		mainActivity a = start();
		// the main screen's menu button (wired, though hidden) opens the net-book menu with no title
		a.findViewById(R.id.rightBtn).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.menuDialogList)).performItemClick(null, 2, 0);
		// Runs what picking position 2 of the menu posted.
		ShadowLooper.idleMainLooper();
		// No current title is set afterwards.
		assertNull(a.currentTitle);
	}

	@Test
	public void catalogueFromAssetsWithoutServer() throws Exception {
		TestSupport.startServer();
		// Port 0 binds a free port. Closing the socket leaves a port with no listener, so every
		// proxied request fails to connect.
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(port));
		try {
			mainActivity a = start();
			tap(list(a, R.id.provinceListView), "有声小说");
			tap(list(a, R.id.cityListView), "古典名著");
			tap(list(a, R.id.bookListView), "西游记");
			// The same three titles still come up, read from the app's assets.
			assertEquals(Arrays.asList("西游记 1", "西游记 2", "西游记 3"), rows(list(a, R.id.playListView)));
		} finally {
			// http.proxyPort is JVM-wide, so the server's port is restored even when an assertion
			// fails.
			TestSupport.startServer();
		}
	}
}
