/*
 * Plays titles from the main screen with every source 60 s long and prepared 100 ms after
 * prepareAsync. With that, idle(200) finishes a preparation and complete() runs a whole title out.
 * setUp resets the auto-stop base time, starts the server and the activity, and waits for the
 * configuration dialog. tapTitle walks the four net-book lists by row index, and bar() reads the
 * player bar, whose prefix the tests compare to tell preparing, online, local and error states
 * apart. Call handling and auto stop are driven by calling the activity's methods and moving
 * MenuDialog.sSysStartTime directly.
 */
package com.ts.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.ui.MenuDialog;

/** The main screen: playback through the player bar, auto next, the favourites loop and auto stop. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private mainActivity activity;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		// sSysStartTime is static and keeps its value between tests, so each test starts from 0.
		MenuDialog.sSysStartTime = 0L;
		// every title lasts 60 s and is prepared 100 ms after prepareAsync
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
		activity = Robolectric.buildActivity(mainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		TestSupport.waitForConfig(activity);
	}

	private void idle(int ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle(200);
	}

	private static void tapRow(ListView list, int row) {
		// Passes no row view and uses the row index as both position and id.
		list.performItemClick(null, row, row);
		ShadowLooper.idleMainLooper();
	}

	/** Taps through the net-book lists: 有声小说, then the province, book and title rows. */
	private void tapTitle(int province, int book, int title) {
		// Row 0 of the category list is 有声小说; the other arguments index the lists below it.
		tapRow((ListView) activity.findViewById(R.id.provinceListView), 0);
		tapRow((ListView) activity.findViewById(R.id.cityListView), province);
		tapRow((ListView) activity.findViewById(R.id.bookListView), book);
		tapRow((ListView) activity.findViewById(R.id.playListView), title);
	}

	private String bar() {
		return activity.playTitleText.getText().toString();
	}

	private void complete() {
		// 61 s is one second past the 60 s length of every title, so the completion and whatever
		// it starts have run.
		idle(61000);
	}

	@Test
	public void tappedTitlePlaysAndCompletionPlaysTheNext() {
		tapTitle(1, 0, 0);
		// Right after the tap the bar shows the preparing text, because the 100 ms preparation has
		// not passed yet.
		assertEquals("尝试播放  画皮", bar());
		idle(200);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.player).getState());
		assertTrue(activity.playButton.isSelected());
		assertEquals("在线播放 画皮", bar());

		complete();
		// At completion 画皮 hands on to the next row of the same book, 崂山道士.
		assertEquals("在线播放 崂山道士", bar());
		assertTrue(activity.player.isPlaying());
	}

	@Test
	public void downloadAndPlayPlaysTheDownloadedFile() throws Exception {
		activity.openOptionsMenu();
		// Turns on download-and-play; the toast confirms it.
		click(R.id.downloadPlayBtn);
		assertEquals("自动启动边下载边听！", ShadowToast.getTextOfLatestToast());
		tapTitle(1, 0, 0);
		// the download runs on its own thread and starts the playback when it is done
		for (int i = 0; i < 300 && !activity.player.isPlaying(); i++) {
			// At most 300 rounds of a 50 ms sleep and 200 ms of looper time, about 15 s of wall
			// time; if playback never starts, the assertions after the loop fail.
			Thread.sleep(50);
			idle(200);
		}
		assertEquals("本地播放 画皮", bar());
		assertTrue(activity.player.isPlaying());
	}

	@Test
	public void previousAndNextResumeEachTitleWhereItStopped() {
		tapTitle(1, 0, 1);
		// 20 s into 崂山道士 (row 1), btnC moves to the next title and btnB comes back. The position
		// check proves the title resumed at 20000 ms or later rather than from 0.
		idle(20000);
		click(R.id.btnC);
		assertEquals("在线播放 聂小倩", bar());
		click(R.id.btnB);
		assertEquals("在线播放 崂山道士", bar());
		assertTrue(activity.player.getCurrentPosition() >= 20000);
	}

	@Test
	public void theEndOfACallResumesOnlyWhatTheCallPaused() {
		tapTitle(1, 0, 2);
		idle(200);
		// The call methods are invoked directly. A call pauses running playback, and the end of
		// the call starts it again.
		activity.OnCalling();
		idle(200);
		assertFalse(activity.player.isPlaying());
		activity.OnCallDown();
		idle(200);
		assertTrue(activity.player.isPlaying());

		// the last title of the book ends: a call after that leaves the player silent
		complete();
		assertFalse(activity.player.isPlaying());
		activity.OnCalling();
		idle(200);
		activity.OnCallDown();
		idle(200);
		assertFalse(activity.player.isPlaying());
	}

	@Test
	public void autoStopEndsTheAppOnlyWhenTheChosenTimeIsUp() {
		activity.openOptionsMenu();
		click(R.id.autoStopBtn);
		assertEquals("启动定时关闭功能！", ShadowToast.getTextOfLatestToast());
		tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.menuDialogList), 0);
		// the deadline runs on the wall clock: moving sSysStartTime back stands for the time passed;
		// switched off, a deadline long past ends nothing
		activity.openOptionsMenu();
		click(R.id.autoStopBtn);
		assertFalse(config.IsAutoStop());
		// One hour back, far past any deadline, while auto stop is switched off.
		MenuDialog.sSysStartTime -= 60 * 60000;
		idle(10000);
		assertFalse(activity.isFinishing());

		activity.openOptionsMenu();
		click(R.id.autoStopBtn);
		// Row 1 of the timer dialog picks the 30-minute choice.
		tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.menuDialogList), 1);
		// 30 minutes: 30 s short of them the timer (every 10 s) leaves the app running
		MenuDialog.sSysStartTime -= 30 * 60000 - 30000;
		// Twenty seconds of looper time runs the 10 s check twice while the deadline is still 30 s
		// away.
		idle(20000);
		assertFalse(activity.isFinishing());
		MenuDialog.sSysStartTime -= 30000;
		idle(10000);
		assertTrue(activity.isFinishing());
		// Ending the app also sets sSysStartTime back to 0.
		assertEquals(0L, MenuDialog.sSysStartTime);
	}

	@Test
	public void favouritesLoopPlaysThemInListOrderAndWraps() {
		// The favourites get mnFavLevel 3, 2 and 1 in list order and share one URL, so they differ
		// only in title, place and level. initFileName runs on each one before UpdateOrInsert
		// stores it.
		String[] favs = { "西游记 3", "聂小倩", "崂山道士" };
		for (int i = 0; i < favs.length; i++) {
			TitleInfo t = new TitleInfo();
			t.mStrProvince = i == 0 ? "古典名著" : "志怪小说";
			t.mStrCity = i == 0 ? "西游记" : "聊斋志异";
			t.mStrTitle = favs[i];
			t.mStrUrl = "http://media.example/svn/trunk/audio/x.mp3";
			t.mnFavLevel = 3 - i;
			DownloadData.Instance().initFileName(activity, t);
			DownloadData.Instance().UpdateOrInsert(activity, t, false);
		}
		activity.openOptionsMenu();
		click(R.id.loopFavBtn);
		assertEquals("启动循环播放书签列表！", ShadowToast.getTextOfLatestToast());

		tapTitle(1, 0, 0);
		idle(200);
		// With the loop on, the first completion leaves the tapped book for the favourites, from
		// level 3 down to 1, and wraps back to the first after the last.
		for (String expected : new String[] { "西游记 3", "聂小倩", "崂山道士", "西游记 3" }) {
			complete();
			assertEquals("在线播放 " + expected, bar());
		}
	}

	@Test
	public void anErrorStopsAutoNextUntilTheUserPlaysAgain() {
		tapTitle(1, 0, 0);
		idle(200);
		// what = 1 is MediaPlayer.MEDIA_ERROR_UNKNOWN. The error clears the play button's selected
		// state.
		shadowOf(activity.player).invokeErrorListener(1, 0);
		idle(200);
		assertEquals("播放出错 画皮", bar());
		assertFalse(activity.playButton.isSelected());
		// Neither a completion after the error nor a whole title length of idling moves on, so
		// auto next stays off.
		shadowOf(activity.player).invokeCompletionListener();
		complete();
		assertEquals("播放出错 画皮", bar());

		// Tapping the row again starts playback, and auto next works again after it.
		tapRow((ListView) activity.findViewById(R.id.playListView), 0);
		idle(200);
		assertEquals("在线播放 画皮", bar());
		complete();
		assertEquals("在线播放 崂山道士", bar());
	}
}
