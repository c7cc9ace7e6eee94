/*
 * Drives the search screen, screen 3 of mainActivity. search() types a word and presses the
 * button, and the tests then read the entry list (menuList) and, after an entry is tapped, its
 * title list (menuList2). They use the rows and tap helpers of NetbookTest. Each test calls
 * TestSupport.startServer first, so the catalogue comes from the same server and a new SD card
 * folder. Playback is checked by registering media info for the title's URL with ShadowMediaPlayer
 * before the tap, because the shadow player needs it to prepare a data source.
 */
package com.ts.player;

import static com.ts.player.NetbookTest.MEDIA;
import static com.ts.player.NetbookTest.rows;
import static com.ts.player.NetbookTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.base.HttpDownloader;
import com.ui.MenuDialog;
import com.ui.PlayListTest;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The search screen: catalogue entries by name, their titles, playing one. */
@RunWith(RobolectricTestRunner.class)
public class LocalSearchTest {

	/** Types word into the search screen's box and presses its search button. */
	private static void search(mainActivity a, String word) {
		EditText box = (EditText) a.searchPage.findViewById(R.id.editSearch);
		// Focus is set both on the view and in the activity's shadow, so getCurrentFocus on the
		// activity returns the box, as it would after a real tap.
		box.requestFocus();
		Shadows.shadowOf(a).setCurrentFocus(box);
		box.setText(word);
		a.searchPage.findViewById(R.id.btnSearch).performClick();
		// Runs the work the search button posted before any list is read.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void searchListsEntriesTitlesAndPlaysOne() throws Exception {
		TestSupport.startServer();
		mainActivity a = NetbookTest.start();
		a.findViewById(R.id.tabButton3).performClick();
		ShadowLooper.idleMainLooper();
		// tabButton3 must bring screen 3, the search page, into view.
		assertEquals(3, a.scrollLayout.getCurScreen());
		search(a, "西游");
		ListView entries = (ListView) a.searchPage.findViewById(R.id.menuList);
		ListView titles = (ListView) a.searchPage.findViewById(R.id.menuList2);
		assertEquals(Arrays.asList("西游记"), rows(entries));
		tap(entries, "西游记");
		assertEquals(View.VISIBLE, titles.getVisibility());
		assertEquals(Arrays.asList("西游记 1", "西游记 2", "西游记 3"), rows(titles));

		// The title lasts 60000 ms and has no preparation delay, so the tap below starts playback
		// within one idle.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + "audio/xiyouji/3.mp3"),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		tap(titles, "西游记 3");
		ShadowLooper.idleMainLooper();
		assertTrue(a.player.isPlaying());
		assertEquals("在线播放 西游记 3", ((TextView) a.findViewById(R.id.playTitle)).getText().toString());

		// Back from the title list returns to the entry list instead of leaving the screen.
		NetbookTest.back(a);
		assertEquals(View.GONE, titles.getVisibility());
		assertEquals(View.VISIBLE, entries.getVisibility());
	}

	@Test
	public void addToDownloadsFromTheSearchMenuDownloadsTheTitle() throws Exception {
		TestSupport.startServer();
		mainActivity a = NetbookTest.start();
		search(a, "西游");
		tap((ListView) a.searchPage.findViewById(R.id.menuList), "西游记");
		// Opens the menu of the third title (position 2) and picks the entry whose code in
		// MENU_NETBOOK is 0. The download runs on the downloader's own thread, so getfinish is
		// polled for up to 15 s.
		PlayListTest.menu((ListView) a.searchPage.findViewById(R.id.menuList2), 2, MenuDialog.MENU_NETBOOK, 0);
		assertTrue("downloaded", PlayListTest.waitFor(() -> DownloadData.Instance().getfinish(null).size() == 1, 15000));
		// Stops the downloader's thread so it does not go on into the next test.
		HttpDownloader.Instance().StopThread();
	}

	@Test
	public void twoTitlesOfNoSeriesAreListedAsTheyAre() throws Exception {
		TestSupport.startServer();
		mainActivity a = NetbookTest.start();
		// the titles differ at their first character, past the end of the first, past the end of the second
		String[][] books = { { "上下集", "上集", "下集" }, { "前言集", "前言", "前言二" }, { "附录集", "附录1", "附录" } };
		// FirstInsert stores two titles for each book under 杂篇. The word 集 occurs in all three
		// book names, so one search lists every book.
		for (String[] b : books)
			for (int i = 1; i < 3; i++)
				RtspData.Instance().FirstInsert(a, "杂篇", b[0], b[i], "1", null, MEDIA + "zp/" + b[i] + ".mp3", null, null);
		search(a, "集");
		ListView entries = (ListView) a.searchPage.findViewById(R.id.menuList);
		for (String[] b : books) {
			tap(entries, b[0]);
			assertEquals(Arrays.asList(b[1], b[2]), rows((ListView) a.searchPage.findViewById(R.id.menuList2)));
			// Goes back from the titles to the entries so the next book can be tapped.
			a.searchPage.back();
		}
	}

	@Test
	public void wordWithNoMatchLeavesTheListEmpty() throws Exception {
		TestSupport.startServer();
		mainActivity a = NetbookTest.start();
		search(a, "西游");
		// The second search replaces the results of the first. A word with no match leaves zero
		// rows, not the 西游记 row from before.
		search(a, "红楼梦");
		ListView entries = (ListView) a.searchPage.findViewById(R.id.menuList);
		assertEquals(0, entries.getAdapter().getCount());
	}
}
