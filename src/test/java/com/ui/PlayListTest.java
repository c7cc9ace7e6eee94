/*
 * Drives PlayListView, the first child of scrollpanel, reached through tabButton0. Tab 0 opens the
 * favourites, tab 2 unfinished downloads, tab 4 the audio files on the card and tab 6 the folder
 * browser, each in its own list. Back climbs one level at a time. The static helpers are also used
 * by LocalSearchTest: they build rows through the adapter, tap rows, open a row's menu by its icon
 * and pick an entry by code, join row titles as "[a][b]", and poll a condition while pumping the
 * looper. stopDownloader runs after every test, so HttpDownloader's thread carries no download
 * into the next one.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.HttpDownloader;
import com.base.MediaSearch;
import com.melritix.ChapterReaderActivity;
import com.ts.player.DownloadData;
import com.ts.player.R;
import com.ts.player.TestSupport;
import com.ts.player.TitleInfo;
import com.ts.player.config;
import com.ts.player.mainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The play list screen: its tabs, row menus, the folder browser and the SD card scan. */
@RunWith(RobolectricTestRunner.class)
public class PlayListTest {

	@After
	public void stopDownloader() {
		HttpDownloader.Instance().StopThread();
	}

	/** mainActivity as the launcher starts it, with the stand-in server and a fresh SD card folder. */
	public static mainActivity start() throws Exception {
		TestSupport.startServer();
		// Every source lasts 60 s and is ready at once, so a tapped title starts within one idle.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		mainActivity a = Robolectric.buildActivity(mainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		TestSupport.waitForConfig(a);
		return a;
	}

	public static PlayListView playList(mainActivity a) {
		return (PlayListView) ((ViewGroup) a.findViewById(R.id.scrollpanel)).getChildAt(0);
	}

	public static View row(ListView list, int pos) {
		return list.getAdapter().getView(pos, null, list);
	}

	public static void tap(ListView list, int pos) {
		// Unlike NetbookTest.tap, the id passed is always 0.
		list.performItemClick(row(list, pos), pos, 0);
		ShadowLooper.idleMainLooper();
	}

	/** Opens the menu of a row by its icon and picks the entry with the code from the row's menu. */
	public static void menu(ListView list, int pos, int[] items, int code) {
		View r = row(list, pos);
		// The menu icon's id depends on the row layout: MenuIcon, imgItem or downloadimage.
		View icon = r.findViewById(R.id.MenuIcon) != null ? r.findViewById(R.id.MenuIcon) : r.findViewById(R.id.imgItem);
		if (icon == null)
			icon = r.findViewById(R.id.downloadimage);
		icon.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The index of code in items is the dialog row to click. A code missing from items runs
		// past the end and throws ArrayIndexOutOfBoundsException.
		int i = 0;
		while (items[i] != code)
			i++;
		((ListView) d.findViewById(R.id.menuDialogList)).performItemClick(null, i, 0);
		ShadowLooper.idleMainLooper();
	}

	/** The texts of the rows a list shows, as [a][b]. */
	public static String texts(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View r = row(list, i);
			// The row text sits in title or txtItem, depending on the row layout.
			TextView t = (TextView) (r.findViewById(R.id.title) != null ? r.findViewById(R.id.title) : r.findViewById(R.id.txtItem));
			s.append('[').append(t.getText()).append(']');
		}
		return s.toString();
	}

	/** Runs the main looper until the condition holds, at most ms milliseconds. */
	public static boolean waitFor(BooleanSupplier done, long ms) throws InterruptedException {
		// The condition is tested before the deadline, so one already true returns at once. Each
		// round idles and then sleeps 20 ms, so work from other threads can post its results.
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		return true;
	}

	@Test
	public void markedFavouriteIsListedAndPlays() throws Exception {
		mainActivity a = start();
		File mp3 = new File(config.s_strSdcardPath, "books/a.mp3");
		mp3.getParentFile().mkdirs();
		// Copies real audio bytes, so the file can be played as well as listed.
		Files.copy(new File("stubs/www/audio/xiyouji/1.mp3").toPath(), mp3.toPath());
		a.findViewById(R.id.tabButton0).performClick();
		PlayListView pl = playList(a);

		tap(pl.tabListView, 4);
		assertEquals("[a.mp3]", texts(pl.fileListView));
		// Picks the entry with code 7 in MENU_LOCALFILE on the only row; the favourites tab then
		// lists the file by its full path.
		menu(pl.fileListView, 0, MenuDialog.MENU_LOCALFILE, 7);
		pl.back();
		tap(pl.tabListView, 0);
		assertEquals("[" + mp3.getPath() + "]", texts(pl.favListView));

		tap(pl.favListView, 0);
		// Playing records the file in getLastPlay, which is polled for up to 5 s.
		assertTrue("the favourite plays", waitFor(() -> DownloadData.Instance().getLastPlay(null).size() > 0, 5000));
		assertEquals(mp3.getPath(), DownloadData.Instance().getLastPlay(null).get(0).mStrTitle);
		assertEquals("本地播放 " + mp3.getPath(), ((TextView) a.findViewById(R.id.playTitle)).getText().toString());
	}

	@Test
	public void largePausedDownloadShowsItsProgressInFavouritesAndDownloads() throws Exception {
		mainActivity a = start();
		TitleInfo t = new TitleInfo();
		t.mStrProvince = "有声小说";
		t.mStrCity = "长篇";
		t.mStrTitle = "第1回";
		t.mnIsFinish = 0;
		t.mnConnectError = 2;
		t.mnFavLevel = 10;
		// 30,000,000 of 60,000,000 bytes is 50 %, and either size times 100 exceeds the int range
		// of 2,147,483,647. An unfinished row with mnConnectError 2 must show 50 in both the
		// favourites and the unfinished list.
		t.mnFinishSize = 30000000;
		t.mnTotalSize = 60000000;
		DownloadData.Instance().UpdateOrInsert(null, t, false);
		a.findViewById(R.id.tabButton0).performClick();
		PlayListView pl = playList(a);
		tap(pl.tabListView, 0);
		assertEquals(50, ((ProgressBar) row(pl.favListView, 0).findViewById(R.id.DownloadProgressbar)).getProgress());
		pl.back();
		tap(pl.tabListView, 2);
		assertEquals(50, ((ProgressBar) row(pl.unfinishListView, 0).findViewById(R.id.DownloadProgressbar)).getProgress());
	}

	@Test
	public void browserGoesDownAndBackUpThenToTheTabs() throws Exception {
		mainActivity a = start();
		File sd = new File(config.s_strSdcardPath);
		new File(sd, "books/sub").mkdirs();
		// a.mp3 and the jpg hold 16 zero bytes; only the name decides whether the browser lists
		// them.
		Files.write(new File(sd, "books/a.mp3").toPath(), new byte[16]);
		File txt = new File(sd, "books/sub/b.txt");
		Files.write(txt.toPath(), "第1章 一\n正文".getBytes("UTF-8"));
		Files.write(new File(sd, "c.jpg").toPath(), new byte[16]);
		Files.write(new File(sd, "z.txt").toPath(), new byte[16]);
		a.findViewById(R.id.tabButton0).performClick();
		PlayListView pl = playList(a);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		tap(pl.tabListView, 6);
		assertEquals("folders first, other files left out", "[books/][z.txt]", texts(pl.fileListView));
		tap(pl.fileListView, 0);
		assertEquals("[sub/][a.mp3]", texts(pl.fileListView));
		tap(pl.fileListView, 0);
		assertEquals("[b.txt]", texts(pl.fileListView));
		// Tapping a txt file starts ChapterReaderActivity, with txt mode and the file's path in
		// its static fields.
		tap(pl.fileListView, 0);
		assertEquals(ChapterReaderActivity.class.getName(),
				Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(ChapterReaderActivity.OPENMODE_TXT, ChapterReaderActivity.sOpenMode);
		assertEquals(txt.getPath(), ChapterReaderActivity.sLocalTxtName);

		// Each back climbs one folder; from the root folder it returns to the tab list.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("[sub/][a.mp3]", texts(pl.fileListView));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("[books/][z.txt]", texts(pl.fileListView));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(View.VISIBLE, pl.tabListView.getVisibility());
		assertEquals(View.GONE, pl.fileListView.getVisibility());
		assertFalse("at the tab list back is left to the activity", pl.back());
	}

	@Test
	public void sdcardScanSplitsAudioAndTextBelowEveryFolder() throws Exception {
		TestSupport.startServer();
		File sd = new File(config.s_strSdcardPath);
		new File(sd, "deep/er").mkdirs();
		// dir.mp3 is a folder, and e.mp3.bak, mp3 and f.jpg are files; none of them may be listed.
		// The upper-case names and deep/er/b.m4a show that extensions match in any case and that
		// subfolders are searched.
		new File(sd, "dir.mp3").mkdirs();
		for (String name : new String[] { "A.MP3", "deep/er/b.m4a", "deep/c.txt", "D.TXT", "e.mp3.bak", "f.jpg", "mp3" })
			Files.write(new File(sd, name).toPath(), new byte[4]);

		assertEquals("[A.MP3, deep/er/b.m4a]", names(MediaSearch.getSdcardFile(true), sd));
		assertEquals("[D.TXT, deep/c.txt]", names(MediaSearch.getSdcardFile(false), sd));
		// Entry 1 of the text scan is deep/c.txt; scanned texts are stored with province "txt" and
		// city "local".
		TitleInfo t = MediaSearch.getSdcardFile(false).get(1);
		assertEquals("txt", t.mStrProvince);
		assertEquals("local", t.mStrCity);
	}

	private static String names(List<TitleInfo> list, File root) {
		StringBuilder s = new StringBuilder();
		for (TitleInfo t : list)
			s.append(s.length() == 0 ? "" : ", ").append(t.mStrTitle.substring(root.getPath().length() + 1));
		return "[" + s + "]";
	}
}
