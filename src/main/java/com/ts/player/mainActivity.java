/*
 * Runs the main screen of an audio player: four swipeable pages in a ScrollLayout, a bottom player
 * panel, a slide-up settings menu and a single MediaPlayer. A play request enters through
 * PlayData, which is gated by isPlayEnabled and posts to mHandler. _PlayData reconciles the
 * title's stored download record, then prepares either the local file or the stream URL.
 * startPlayback starts the player and seeks to the saved position, and StopPlay saves that
 * position back through DownloadData. Static fields expose the live instance and its handler to
 * other classes, and the lifecycle callbacks together with checkSleepWakeLock hold and drop a
 * screen wake lock while playing in the background.
 */
package com.ts.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.HttpDownloader;
import com.base.OnFinishListener;
import com.base.umengutility;
import com.feedback.NotificationType;
import com.feedback.UMFeedbackService;
import com.mbook.TTSEngine;
import com.mobclick.android.MobclickAgent;
import com.mobclick.android.UmengConstants;
import com.melritix.ChapterReaderActivity;
import com.ui.ButtonEx;
import com.ui.MenuDialog;
import com.ui.PlayListView;
import com.ui.ScrollLayout;
import com.ui.TxtSearchView;
import com.ui.localAdView;
import com.ui.localsearchView;
import com.ui.mainMenuView;
import com.ui.netbookView;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class mainActivity extends Activity {
	netbookView netBook = null;	
	PlayListView playList = null;	
	ScrollLayout scrollLayout = null;	
	private TxtSearchView txtBook = null;
	mainMenuView mainMenu = null;	
	localsearchView searchPage = null;	
	
	private ViewGroup buttonPanel = null;
	private ViewGroup playerPanel = null;
	/**
	 * The one MediaPlayer all playback goes through; StopPlay can swap in a new instance, so other
	 * code must read this field each time rather than keep a copy.
	 */
	MediaPlayer player = null;	
	RelativeLayout menuPanel = null;	
	RelativeLayout settingsPanel = null;	
	
	public MenuDialog mMenuDialog = null;	
	int lastDownloadPlayStart = 0;
	
	
	private NotificationManager notificationManager;
	
	/**
	 * The live instance, set in onCreate before LoadData and cleared in onDestroy; static helpers
	 * such as ShowMessage and getMaxAdHeight do nothing or use cached values while it is null.
	 */
	public static mainActivity s_MainActivity = null;
	/**
	 * Set false in LoadData and true in onDestroy, so other code can tell the activity has been
	 * torn down.
	 */
	public static boolean s_bIsDestroy = false;
	/**
	 * Set only by moveToBackground when the home screen is brought up instead of finishing.
	 */
	public static boolean mbIsBackground = false;	
	public static String s_strServer = "";	
	/**
	 * Static alias of mHandler, assigned in LoadData, so code without an activity reference can
	 * post to the UI thread.
	 */
	public static Handler mMainHandler = null;
	public static boolean mNeedUpload = false;	
	public static boolean s_bIsVideoDBInit = false;
	private localAdView adView = null;
	/**
	 * Config refresh interval in hours, read from the "reflashtime" preference and clamped by
	 * LoadData to the range 1..168.
	 */
	private static int reflashInterval = 1;	
	/**
	 * Appended to lastReadConfigKey in LoadData, giving the preference key that stores when the
	 * config was last read.
	 */
	static String configSuffix = "2";	
	static String lastReadConfigKey = "LastReadConfigFile";
	
	
	/**
	 * SDK level compared with getVersion(); at or above it checkSleepWakeLock cycles the wake
	 * lock, and below it the sleep event is reported under another name.
	 */
	private static int longSleepSdkLevel = 9;
	

	/**
	 * Last measured longer side of the display in pixels; it stays 0 until getMaxAdHeight runs
	 * while an instance exists.
	 */
	private static int maxDisplaySize = 0;

	/**
	 * Converts milliseconds to "MM:SS" by whole seconds, e.g. 125000 gives 125 s, which is 2 min 5
	 * s, so "02:05"; minutes are not capped, so 3725000 gives "62:05".
	 */
	private static String formatTime(int time) {
		int allsecond = time / 1000;
		int minute = allsecond / 60;
		int second = allsecond % 60;
		String printTime = String.format("%02d", minute) + ":"
				+ String.format("%02d", second);
		return printTime;
	}
	/**
	 * Picks the ad height bucket from the longer side of the screen.
	 */
	public static int getMaxAdHeight() {		
		if (s_MainActivity != null) {
			Display display = s_MainActivity.getWindowManager()
					.getDefaultDisplay();
			maxDisplaySize = Math.max(display.getWidth(), display.getHeight());
		}
		// Under 400 px gives 40, 400 to 700 gives 54, above 700 gives 81; a 480x800 screen has a
		// longer side of 800 and gets 81. With no instance ever measured the cached 0 gives 40.
		return maxDisplaySize < 400 ? 40 : (maxDisplaySize <= 700 ? 54
				: 81);
	}

	/**
	 * Parses the SDK integer from Build.VERSION.SDK; the result is compared against
	 * longSleepSdkLevel.
	 */
	public static int getVersion() {
		String release = Build.VERSION.SDK;
		return Integer.parseInt(release);
	}
		
	/**
	 * Reopens ChapterReaderActivity when its static instance still exists and reports it was
	 * reading. The text-file mode needs a non-empty local file name and the web mode needs a
	 * title; each matching condition starts the reader.
	 */
	private void restoreChapterReader() {
		if (ChapterReaderActivity.s_MainActivity != null && ChapterReaderActivity.sIsReadering) {
			if (ChapterReaderActivity.sOpenMode == ChapterReaderActivity.OPENMODE_TXT &&
					ChapterReaderActivity.sLocalTxtName != null && ChapterReaderActivity.sLocalTxtName.length() > 0) {
				Intent intent = new Intent();
				intent.setClass(this, ChapterReaderActivity.class);			
				startActivity(intent);
			}
			if (ChapterReaderActivity.sOpenMode == ChapterReaderActivity.OPENMODE_WEB && 
					ChapterReaderActivity.sCurTitle != null) {
				Intent intent = new Intent();
				intent.setClass(this, ChapterReaderActivity.class);
				startActivity(intent);
			}			
		}
	}
	
	/**
	 * Auto-play-next preference, defaulting to true; refreshMenuStates uses the same key and
	 * default for the menu button.
	 */
	public static boolean IsAutoPlayNext() {
		return utility.Instance().getBoolPreferencesValue(
				null, "autoplaynext", true);
	}

	/**
	 * True only when the "downloadplay" preference (default false) is set and
	 * DownloadData.canRecord(true) allows recording.
	 */
	public static boolean IsPlayDownload() {
		return utility.Instance().getBoolPreferencesValue(
				null, "downloadplay", false) && DownloadData.canRecord(true);
	}
	/**
	 * Returns the byte length of the title's local file, or 0 when the title or its path is null
	 * or the file is missing or unreadable; _PlayData relies on 0 meaning "nothing on disk".
	 */
	public static int getLocalFileSize(TitleInfo title) {
		int nRet = 0;
		if (title != null  && title.mStrLocalUrl != null) {
			File file = new File(title.mStrLocalUrl);
			if (file.exists() && file.canRead()) {
				// The long length is cast to int.
				nRet = (int)file.length();
			}
		}
		return nRet;
	}
	/**
	 * Posts the toast onto the activity's handler so it can be called from any thread; it is
	 * silently dropped when no instance or handler exists.
	 */
	public static void ShowMessage(String strText) {
		if (s_MainActivity != null && s_MainActivity.mHandler != null) {			
			s_MainActivity.mHandler.post(new ShowErrorToastRunnable(s_MainActivity, strText));
		}
	}
	/**
	 * Publishes the handler, then decides whether the server config must be fetched again or the
	 * cached one reused.
	 */
	public void LoadData(Activity activity) {
		mMainHandler = mHandler;
		// The key carries the suffix, so changing configSuffix makes the stored time read as 0 and
		// forces a refresh.
		lastReadConfigKey = "LastReadConfigFile" + configSuffix;
		reflashInterval = utility.Instance().getIntPreferencesValue(activity, "reflashtime", 1);
		// Clamps the interval to 1..168 hours, so a stored 0 becomes 1 and 500 becomes 168.
		reflashInterval = Math.max(1, reflashInterval);
		reflashInterval = Math.min(168, reflashInterval);
		s_bIsDestroy = false;
		s_bIsVideoDBInit = utility.Instance().getBoolPreferencesValue(activity, "IsVideoDBInit", false);
		utility.Instance().attach(activity);
		httputility.Instance();	
		httputility.initServerAddresses();
		int nLastReadConfigFileTime = utility.Instance().getIntPreferencesValue(activity, 
				lastReadConfigKey, 0);
		// Current time in epoch seconds, the same unit as the stored last-read time.
		int nCurTime = (int) (System.currentTimeMillis() / 1000);
		utility.Log("", "s_nReflashInterval：" + reflashInterval + " " + Math.abs(nCurTime - nLastReadConfigFileTime) + " " + s_bIsVideoDBInit);
		
		// A refresh runs when the DB was never initialised, when more than interval*3600 seconds
		// have passed, or in a debug mode below 0. With 24 hours and a last read 90000 s ago,
		// 90000 > 86400 triggers it. Math.abs also triggers it when the clock has moved back by
		// more than the interval.
		if (!s_bIsVideoDBInit || Math.abs(nCurTime - nLastReadConfigFileTime) > reflashInterval * 60 * 60 ||
				utility.DEBUG_MODE < 0)
		{
			// The progress dialog queues MSG_LOADCONFIGTIMEOUT after LOADTIMEOUT ms, and the fetch
			// itself runs on a separate thread through InitFinishRunnable.
			ShowProgressDlg("提示", "正从服务器更新配置，请稍后...", MSG_LOADCONFIGTIMEOUT, LOADTIMEOUT);
			new RunnableThread(new InitFinishRunnable(this)).start();
			// A second MSG_LOADCONFIGTIMEOUT is queued 60 s out, in addition to the 20 s one from
			// the dialog.
			mHandler.sendEmptyMessageDelayed(MSG_LOADCONFIGTIMEOUT, 60000);
		}
		else
		{
			utility.Log("", "no need load config!" + reflashInterval);
			// With a fresh cache the config is applied synchronously, before onCreate has built
			// any views.
			loadConfigDone();
		}
	}

	/**
	 * Delay in milliseconds passed to ShowProgressDlg for the config-load timeout message.
	 */
	public static final int LOADTIMEOUT = 20000;
	public static final int MSG_ONLOADCONFIG = 1;
	public static final int MSG_ONLOADHTTPFINISH = 2;
	public static final int MSG_ONLOADCITYFINISH = 3;
	public static final int MSG_UPDATEUI = 18;
	public static final int MSG_WAITFORLOADAD = 17;
	public static final int MSG_TIMER = 16;
	public static final int MSG_LOADCONFIGTIMEOUT = 15;
	public static final int MSG_TIMEOUT = 14;
	public static final int MSG_SEEK = 19;
	/**
	 * Posted by showControls 10 s ahead; handling it hides the controls again through the handler.
	 */
	public final int MSG_TOGLECONTROL = 21;
	
	ProgressDialog progressDialog = null;
	public OnFinishListener mOnSearchLoadFinish = new DismissFinishListener(this);
	public OnFinishListener mOnNetbookLoadFinish = new FinishPostListener(this);	
	/**
	 * Created with the instance, before onCreate, so LoadData can already post and delay messages
	 * on it.
	 */
	Handler mHandler = new MessageHandler(this);
	
	/**
	 * Pending seek position; -1 means none. onPause resets it, and onResume replays currentTitle
	 * and seeks when it holds anything else.
	 */
	private int resumeSeekPos = -1;
	/**
	 * Title being played, or remembered for later when PlayData is called while playback is
	 * disabled.
	 */
	TitleInfo currentTitle = null;
	/**
	 * True when _PlayData chose the local file as data source; startPlayback uses it for the title
	 * prefix.
	 */
	private boolean isLocalPlay = false;
	/**
	 * Blocks playNextTitle; a forced PlayData clears it.
	 */
	boolean skipAutoNext = false;	
	boolean autoBootFlag = false;
	/**
	 * Gate for all playback. It is set by a forced PlayData or by _PlayData with bPrepredPlay and
	 * cleared by StopPlay(true). While false, non-forced PlayData only records a title and
	 * playNextTitle does nothing.
	 */
	private boolean isPlayEnabled = false;	
	private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
	private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(this);

	int errorCount = 0;
	private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);
	
	
	/**
	 * When true, startPlayback seeks to the title's saved audio position.
	 */
	private boolean resumeLastPosition = true;
	private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);
	private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new SeekCompleteListener(
			this);	

	/**
	 * Time of the last stop that went through the normal path; StopPlay uses it with stopCount to
	 * spot rapid repeated stops.
	 */
	private long lastStopTime = 0;	
	private int stopCount = 0;	

	AudioManager audioManager = null;	
	long lastProgressTime = 0;	
	ButtonEx tabButton3 = null;	
	ImageButton playButton = null;

	private SeekBar.OnSeekBarChangeListener progressSeekListener = new SeekBarTimeListener(this);	
	private SeekBar.OnSeekBarChangeListener volumeSeekListener = new VolumeSeekBarListener(
			this); 
	/**
	 * Fixed id, so each showNotification replaces the previous one and onCreate and onResume can
	 * cancel it.
	 */
	private int notificationId = 199935001;	
	/**
	 * OnCallDown resumes playback only while this is set, and clears it first so resuming happens
	 * once per call.
	 */
	boolean pausedByCall = false;	
	private boolean wasPlaying = false;	
	private ButtonEx refreshButton = null;	
	private boolean isUserPaused = false;	
	private boolean isSeeking = false;	
	boolean firstErrorAlert = true;	
	ButtonEx downloadPlayButton = null;
	
	/**
	 * Screen-dim lock held while playing in the background; it is non-null only between
	 * acquireWakeLock and releaseWakeLock.
	 */
	private PowerManager.WakeLock wakeLock = null;
	private boolean isWakeLockHeld = false;	
	
	/**
	 * Counts wake lock cycles in checkSleepWakeLock, used only in log output.
	 */
	private long sleepCheckCount = 0;
	private long lastAcquireTime = 0;
	/**
	 * Set in onPause and cleared in onResume; checkSleepWakeLock counts ticks only while it is
	 * set.
	 */
	private boolean isSleeping = false;
	/**
	 * True after checkSleepWakeLock dropped the lock on purpose, telling it to take the lock again
	 * later; onResume clears it.
	 */
	private boolean isWakeLockReleased = false;	
	/**
	 * Consecutive checkSleepWakeLock calls while paused, zeroed on resume and after each release
	 * or acquire.
	 */
	private int sleepTicks = 0;	
	/**
	 * Makes the long-sleep analytics event fire at most once per activity instance, since nothing
	 * shown resets it.
	 */
	private boolean sleepEventSent = false;
	private ButtonEx menuButton = null;
	/**
	 * Hides the soft keyboard using the window token of the currently focused view.
	 */
	public void HindeSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(
	            getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	private boolean isPaused = false;

	/**
	 * Runs when a call ends: TTS is told first, then playback resumes on the UI thread only if it
	 * was paused for the call.
	 */
	public void OnCallDown() {
		TTSEngine.getInstance().OnCallDown();
		utility.Log("", "play OnCallDown");
		if (mHandler != null && pausedByCall) {
			pausedByCall = false;
			mHandler.post(new ResumePlayRunnable(this));
		}

	}

	/**
	 * Runs when a call starts: TTS is paused directly and the player pause is posted to the
	 * handler so it runs on the UI thread.
	 */
	public void OnCalling() {
		utility.Log("", "play OnCalling");
		
		TTSEngine.getInstance().OnCalling();
		if (mHandler != null) {
			mHandler.post(new PausePlayRunnable(this));
		}
	}
	
	/**
	 * Shows the seek and volume panels in place of the title bar and arms a 10 s auto-hide.
	 */
	private void showControls() {
		// Removing the pending message first means each call restarts the 10 s timer instead of
		// queuing several hides.
		mHandler.removeMessages(MSG_TOGLECONTROL);
		mHandler.sendEmptyMessageDelayed(MSG_TOGLECONTROL, 10000);
		progressPanel.setVisibility(View.VISIBLE);
		volumePanel.setVisibility(View.VISIBLE);
		resumePanel.setVisibility(View.GONE);
	}
	
	/**
	 * Reverse of showControls: shows the title bar and hides the seek and volume panels; no timer
	 * is involved.
	 */
	final void showTitleBar() {
		progressPanel.setVisibility(View.GONE);
		volumePanel.setVisibility(View.GONE);
		resumePanel.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Without force, a visible menu is closed first and counts as handled. Otherwise the current
	 * page's back() runs, with screen 0 for the play list, 1 the net books, 2 text search and 3
	 * local search, matching the order pages are added in onCreate.
	 */
	final boolean handleBack(boolean force) {
		boolean bShowExit = true;		
		if (!force) {
			// hideMenuPanel returns false when the menu is already hidden, so the page gets the
			// back press instead.
			if (hideMenuPanel()) {
				return true;
			}
			if (scrollLayout.getCurScreen() == 3) {
				bShowExit = searchPage.back();
			} else if (scrollLayout.getCurScreen() == 1) {
				bShowExit = netBook.back();
			} else if (scrollLayout.getCurScreen() == 0) {
				bShowExit = playList.back();
			} else if (scrollLayout.getCurScreen() == 2) {
				bShowExit = txtBook.back();
			}
		}
		// A page back() returning true makes this return false with no dialog. Returning false
		// shows the exit confirmation and returns true. An unknown screen index keeps bShowExit
		// true, and force always shows the dialog and returns false.
		if (bShowExit && !force) {
			return false;
		} else {
			new AlertDialog.Builder(mainActivity.this).setTitle("提示").setMessage(
					"确定要退出？").setNegativeButton("取消", null)
					.setNeutralButton("隐藏", new HideExitListener(this))
					.setPositiveButton("确定", new ConfirmExitListener(this))
					.show();
		}
		return !bShowExit;
	}
	/**
	 * Entry point for play requests from other classes; the title is handed to the handler rather
	 * than played inline.
	 */
	public void PlayData(TitleInfo title, boolean force, boolean bFromNotify) {
		// A forced request re-enables playback and auto-next before posting, and resets the button
		// state on its own thread.
		if (force) {
			skipAutoNext = false;	
			isPlayEnabled = true;	
			if (playButton != null) {
				playButton.post(new ResetFlagsRunnable(this));
			}
		} else if (!isPlayEnabled) {
			if (currentTitle == null) {
				currentTitle = title;
			}
			return;
		}
		if (mHandler != null) {
			mHandler.post(new PlayTitleRunnable(this, title, force, bFromNotify));
		}
	}
	/**
	 * Starts the prepared player, switches the button to its pause image and restores the saved
	 * position.
	 */
	final void startPlayback() {
		if (player != null) {
			if (playButton != null) {
				playButton.setSelected(true);
				playButton.setImageResource(R.drawable.pause_noborder);
			}
			utility.Log("", "onPrepared ");

			player.start();
			// Clears any queued seek so it cannot fire after playback has started.
			mHandler.removeMessages(MSG_SEEK);
			if (currentTitle != null) {
				playTitleText.setText((isLocalPlay ? "本地播放 " : "在线播放 ") + currentTitle.mStrTitle);
			}

			try {
				// Resumes only before 95% of the track and not while looping favourites; with a
				// 600000 ms track the limit is 570000, so a saved 580000 starts from the
				// beginning. Errors from the player are swallowed.
				if (resumeLastPosition && currentTitle.mnLastAudioTime < player.getDuration() * 95 / 100
						&& !config.isLoopFav()) {
					player.seekTo(currentTitle.mnLastAudioTime);
				}
			} catch (Exception e) {
			}
			// Records the play start in epoch seconds and keeps the record returned by
			// UpdatePlayTime as the current title.
			currentTitle.mnLastPlayTime = (int) (System.currentTimeMillis() / 1000);
			currentTitle = DownloadData.Instance().UpdatePlayTime(this, currentTitle);
		}
	}
	/**
	 * Shows a single modal progress dialog and queues the message what after mil milliseconds.
	 */
	public void ShowProgressDlg(String strTittle, String strMessage, int what,
			int mil) {
		// Dismissing an earlier dialog first keeps at most one open.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = ProgressDialog.show(this, strTittle, strMessage);
		mHandler.sendEmptyMessageDelayed(what, mil);
	}

	/**
	 * Applies a config already waiting in utility, or parses the XML config otherwise.
	 */
	final void loadConfigDone() {
		if (utility.Instance().isConfigPending()) {
			utility.Instance().applyPendingConfig(this);
		} else {
			utility.Log("", "s_nReflashInterval doAfterLoadConfig!");

			int nRet = utility.Instance().LoadXml(this, null);
			// A result of 0 marks the DB initialised, so later LoadData calls can skip the fetch
			// until the interval passes.
			if (nRet == 0) {
				utility.Log("", "s_nReflashInterval doAfterLoadConfig! 2");
				utility.Instance().SaveBoolPreference(this, "IsVideoDBInit", true);
			}
			
		}
		
	}
	/**
	 * Refreshes the seek bar, time texts and volume bar from the player.
	 */
	final void updateProgress() {
		long nextTime = System.currentTimeMillis();
		// The body runs only when at least 2000 ms lie between now and lastProgressTime, in either
		// direction.
		if (Math.abs(nextTime - lastProgressTime) >= 2 * 1000) {
			if (audioManager == null) {
				audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			}
			try {
				// Only a playing track with a positive duration is shown; player state errors are
				// caught and ignored.
				if (player.isPlaying() && player.getDuration() > 0) {
					// Percentage on the 0..100 seek bar, e.g. 90000 ms into a 600000 ms track
					// gives 15.
					int nProgress = player.getCurrentPosition() * 100
							/ player.getDuration();
					progressSeekBar.setProgress(nProgress);

					playTimeText.setText(formatTime(player.getCurrentPosition()) + "/"
							+ formatTime(player.getDuration()));
					curTimeText.setText(formatTime(player.getCurrentPosition()));
					totalTimeText.setText(formatTime(player.getDuration()));
					updateVolumeBar();
				}
			} catch (Exception e) {
			}

		}
	}
	SeekBar progressSeekBar = null;
	SeekBar volumeSeekBar = null;
	ButtonEx autoStopButton = null;	
	ButtonEx autoPlayNextButton = null;	
	ButtonEx loopFavButton = null;
	private ViewGroup progressPanel = null;
	private ViewGroup volumePanel = null;
	private ViewGroup resumePanel = null;

	private TextView playTimeText = null;
	TextView playTitleText = null;
	private TextView curTimeText = null;
	private TextView totalTimeText = null;
	ButtonEx tabButton1 = null;
	ButtonEx tabButton0 = null;
	ButtonEx tabButton2 = null;
	private ButtonEx rightButton = null;	
	private ViewGroup adLayout = null;
	private int contextWidth = 320;	

	/**
	 * Returns the cached content height and measures the page container again while the cache is
	 * under half the display height. Values read in onCreate before layout are typically 0, which
	 * forces a later measure.
	 */
	public int getContextHeight() {
		if (s_contextHeight < getWindowManager().getDefaultDisplay()
				.getHeight() / 2) {
			View myParent = (View) scrollLayout.getParent();
			s_contextHeight = myParent.getHeight();
		}
		return s_contextHeight;
	}

	public int getContextWidth() {
		if (contextWidth < getWindowManager().getDefaultDisplay().getWidth() / 2) {
			View myParent = (View) scrollLayout.getParent();
			contextWidth = myParent.getWidth();
		}
		return contextWidth;
	}
	/**
	 * Shared content height, starting at 480 until the page container has been measured.
	 */
	public static int s_contextHeight = 480;	
	private ImageButton homeButton = null;	
	private ImageButton btnA = null;
	private ImageButton btnB = null;
	private ImageButton btnC = null;

	/**
	 * Picks and plays the next title after a track ends, when looping favourites or auto-next is
	 * on and neither skipAutoNext nor the disabled gate blocks it.
	 */
	final void playNextTitle() {
		boolean bPlayNext = (config.isLoopFav() || IsAutoPlayNext()) && !skipAutoNext
				&& isPlayEnabled;
		if (bPlayNext) {
			TitleInfo pNext = null;
			TitleInfo pCurTitle = currentTitle;
			// With favourites looping, the title after the current one in the favourite list is
			// used. The end or an unknown current title wraps to the first, so [A,B,C] gives C
			// after B and A after C.
			if (config.isLoopFav()) {
				List<TitleInfo> list = DownloadData.Instance().getFavList(
						this, true);
				// An empty or missing favourite list replays the current title.
				if (list == null || list.size() <= 0) {
					pNext = pCurTitle;
				} else {
					pNext = list.get(0);
					for (int i = 0; i < list.size(); i++) {
						TitleInfo title = list.get(i);
						if (HttpDownloader.isEqual(pCurTitle, title)) {
							if (i + 1 < list.size()) {
								pNext = list.get(i + 1);
							}
							break;
						}
					}
				}
			}
			// Without looping, or when the current title is null, the net book page supplies the
			// next title.
			if (pNext == null) {
				pNext = netBook.getNextTitleInfo(currentTitle, true);
			}
			if (pNext != null) {
				// Non-forced, so a StopPlay(true) in the meantime prevents the next title from
				// starting.
				PlayData(pNext, false, false);
			}
		}
	}
	
	// Releases the screen wake lock while paused in the background and takes it again later
	final void checkSleepWakeLock() {
		// The increment comes before the reset, so while not paused the count always ends at 0.
		sleepTicks++;
		if (!isPaused) {
			sleepTicks = 0;
		}
		// Because each release and acquire below also zeroes sleepTicks, 3000 ticks are only
		// reached while that cycle is not running, for example below SDK 9 or when not playing.
		if (!sleepEventSent && sleepTicks > 3000) {
			sleepEventSent = true;
			if (getVersion() < longSleepSdkLevel) {
				MobclickAgent.onEvent(this, "sleeplong");
			} else {
				MobclickAgent.onEvent(this, "sleeplong23");
			}
		}
		// Cycling only runs at SDK 9 or higher while the play button shows playing, and only once
		// onPause has taken the lock or it was dropped here.
		if (getVersion() >= longSleepSdkLevel && playButton != null
				&& playButton.isSelected() && (wakeLock != null || isWakeLockReleased)) {
			sleepCheckCount++;
			if (wakeLock == null) {
				// With the lock dropped, it is taken again once more than 30 ticks have passed;
				// the outer condition guarantees isWakeLockReleased is true here.
				if (sleepTicks > 5 * 6) {
					if (isWakeLockReleased) {
						isWakeLockReleased = false;
						acquireWakeLock();
						utility.Log("", "Acquire " + sleepTicks + " " + sleepCheckCount);
						sleepTicks = 0;
					}
					lastAcquireTime = System.currentTimeMillis();
				}
			} else {
				// With the lock held, it is dropped after more than 2 ticks, giving a cycle of
				// about 3 ticks held and 31 released.
				if (sleepTicks > 1 * 2) {
					isWakeLockReleased = true;
					releaseWakeLock();
					utility.Log("", "Release Acquire " + sleepTicks + " " + sleepCheckCount);
					sleepTicks = 0;
				}
			}
		}
		
	}

	/**
	 * Volume keys, and the digit keys 1 and 2, change the music stream and show the controls. Back
	 * closes the settings overlay or goes to handleBack.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays true for volume and back keys, so the system default, including finishing on back,
		// never runs for them.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_1) {
			if (audioManager != null) {
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, AudioManager.FLAG_ALLOW_RINGER_MODES);
				updateVolumeBar();
				showControls();
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_2) {
			if (audioManager != null) {
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, AudioManager.FLAG_ALLOW_RINGER_MODES);
				showControls();
				updateVolumeBar();
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// An open settings overlay is closed before any page or exit handling.
			if (settingsPanel.getVisibility() == View.VISIBLE) {
				settingsPanel.setVisibility(View.GONE);
			} else if (handleBack(false)) {
				return result;
			}
		} else {
			// All other keys get default handling.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Shows the music stream volume as a percentage, e.g. 7 of 15 gives 46 on the 0..100 bar.
	 */
	private void updateVolumeBar() {
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int percent = curVolume * 100 / maxVolume;
		volumeSeekBar.setProgress(percent);
	}
	/**
	 * Brings up the home screen instead of finishing, so the activity and its player stay alive,
	 * and posts a notification that leads back to it.
	 */
	final void moveToBackground() {
		mbIsBackground = true;
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
		showNotification(R.drawable.ic_launcher, "书虫听吧", "书虫听吧",
				"书虫听吧");
	}
	
	/**
	 * Replaces the system options menu with the custom menu panel: a visible panel is hidden,
	 * otherwise it fades in.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (menuPanel.getVisibility() == View.VISIBLE) {
			hideMenuPanel();
		} else {
			Animation animation = AnimationUtils.loadAnimation(mainActivity.this,
					R.anim.fade_in);
			mainMenu.setAnimation(animation);
			animation.setAnimationListener(new FadeInAnimationListener(this));
			animation.startNow();
			// mainMenu is left invisible here, and FadeInAnimationListener handles what happens
			// when the fade finishes.
			mainMenu.setVisibility(View.INVISIBLE);
			menuPanel.setVisibility(View.VISIBLE);
			refreshMenuStates();
		}

		// Returning false stops the system menu from appearing.
		return false;
	}
	
	/**
	 * Posts the notification under the fixed notificationId, so it replaces any earlier one.
	 */
	public void showNotification(int icon, String tickerText,
			String contentTitle, String contentText) {
		Notification n = new Notification(icon, tickerText,
				System.currentTimeMillis());
		Intent intent = new Intent(s_MainActivity, mainActivity.class);
		// The PendingIntent targets this activity, so tapping the notification brings the existing
		// screen back.
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		PendingIntent pi = PendingIntent.getActivity(s_MainActivity, 0, intent,
				0);
		n.setLatestEventInfo(s_MainActivity, contentTitle, contentText, pi);
		notificationManager.notify(notificationId, n);
	}

	/**
	 * Tears down downloads, TTS, pages and the player, then ends the whole process.
	 */
	@Override
	protected void onDestroy() {
		// Stopping the download thread before the player keeps download callbacks from arriving
		// during teardown.
		HttpDownloader.Instance().StopThread();
		TTSEngine.getInstance().Destroy();
		if (txtBook != null) {
			txtBook.OnDestroy();
		}
		if (adView != null) {
			adView.onDestroy();
		}
		// bResetStatus true disables playback, and a playing track has its position saved first.
		StopPlay(true);
		HttpDownloader.Instance().setFinishListener(null);
		// Clearing the static instance makes ShowMessage and other static helpers no-ops from here
		// on.
		s_bIsDestroy = true;
		s_MainActivity = null;		
		// Drops queued handler messages so none run against the destroyed activity.
		mHandler.removeMessages(MSG_ONLOADCONFIG);
		mHandler.removeMessages(MSG_ONLOADHTTPFINISH);
		mHandler.removeMessages(MSG_ONLOADCITYFINISH);
		mHandler.removeMessages(MSG_TIMER);
		mHandler.removeMessages(MSG_TIMEOUT);
		mHandler.removeMessages(MSG_WAITFORLOADAD);
		mHandler.removeMessages(20);
		mHandler.removeCallbacksAndMessages(MSG_TIMEOUT);
		mHandler.removeMessages(MSG_SEEK);
		utility.Instance().OnDestroy();
		player.release();
		netBook.onDestroy();
		super.onDestroy();		
		// Ends the process after the normal destroy, so static state does not survive into the
		// next launch.
		System.exit(0);		
	}

	/**
	 * Order matters: the window feature before setContentView, the static instance before
	 * LoadData, views before listeners, and the pending title before the ad and autoboot steps.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(1);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		utility.Instance().attach(this);
		
		MobclickAgent.setDebugMode(false);
		
		MobclickAgent.setSessionContinueMillis(30000);
		MobclickAgent.onError(this);
	
		MobclickAgent.setAutoLocation(false);
		UmengConstants.enableCacheInUpdate = false;		
		UMFeedbackService.enableNewReplyNotification(this,
				NotificationType.AlertDialog);
		MobclickAgent.setUpdateOnlyWifi(true);
		MobclickAgent.update(this, 24 * 60 * 60 * 1000);
		MobclickAgent.setDefaultReportPolicy(this, 1);
		MobclickAgent.updateOnlineConfig(this);

		umengutility.instance().init(this);
		// Set before LoadData, because the config path and static helpers reach the activity
		// through it.
		s_MainActivity = this;
		setContentView(R.layout.main);
		config.setAutoStop(false);
		// LoadData runs before the pages exist, so a synchronous loadConfigDone cannot touch them.
		LoadData(this);
		scrollLayout = (ScrollLayout) findViewById(R.id.scrollpanel);

		scrollLayout.setScreenChangeListener(screenChangeListener);
		buttonPanel = (ViewGroup) findViewById(R.id.buttonPanel);
		playerPanel = (ViewGroup) findViewById(R.id.playerPanel);
		mMenuDialog = new MenuDialog(mainActivity.this, R.layout.menudialog);
		netBook = new netbookView(this);
		playList = new PlayListView(this);
		mainMenu = new mainMenuView(this, R.layout.main_menu);
		searchPage = new localsearchView(this);
		txtBook = new TxtSearchView(this);
		menuPanel = (RelativeLayout) findViewById(R.id.mainMenuPanel);
		settingsPanel = (RelativeLayout) findViewById(R.id.settings_overlay);
		
		menuPanel.addView(mainMenu);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainMenu
				.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mainMenu.setLayoutParams(params);
		menuPanel.setOnClickListener(new ButtonClickListener(this));
		menuPanel.setVisibility(View.GONE);
		// The add order fixes the screen indices used by handleBack: 0 play list, 1 net books, 2
		// text search, 3 local search.
		scrollLayout.addView(playList);
		scrollLayout.addView(netBook);
		scrollLayout.addView(txtBook);
		scrollLayout.addView(searchPage);

		playList.setBackgroundColor(0x20FF0000);
		netBook.setBackgroundColor(0x2000FF00);
		// The background resources replace the colours set just above.
		playList.setBackgroundResource(R.drawable.bg);
		netBook.setBackgroundResource(R.drawable.bg);
		searchPage.setBackgroundResource(R.drawable.bg);
		txtBook.setBackgroundResource(R.drawable.bg);

		// A partial wake lock keeps the CPU running during playback; the same listener objects are
		// reattached if StopPlay replaces the player.
		player = new MediaPlayer();
		player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
		player.setOnBufferingUpdateListener(bufferingListener);
		player.setOnCompletionListener(completionListener);
		player.setOnErrorListener(errorListener);
		player.setOnPreparedListener(preparedListener);
		player.setOnSeekCompleteListener(seekCompleteListener);
		
		// Measured before layout, so these may be 0; getContextHeight and getContextWidth measure
		// again later.
		View myParent = (View) scrollLayout.getParent();
		s_contextHeight = myParent.getHeight();
		contextWidth = myParent.getWidth();

		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		resumePanel = (ViewGroup) playerPanel.findViewById(R.id.resumePannel);
		progressPanel = (ViewGroup) playerPanel.findViewById(R.id.progressBarPannel);
		volumePanel = (ViewGroup) findViewById(R.id.volumPannel);
		btnA = (ImageButton) playerPanel.findViewById(R.id.btnA);
		btnB = (ImageButton) playerPanel.findViewById(R.id.btnB);
		btnC = (ImageButton) playerPanel.findViewById(R.id.btnC);
		playButton = (ImageButton) playerPanel.findViewById(R.id.btnD);
		homeButton = (ImageButton) playerPanel.findViewById(R.id.homeBtn);		
		tabButton1 = (ButtonEx) buttonPanel.findViewById(R.id.tabButton1);
		tabButton0 = (ButtonEx) buttonPanel.findViewById(R.id.tabButton0);
		tabButton2 = (ButtonEx) buttonPanel.findViewById(R.id.tabButton2);
		tabButton3 = (ButtonEx) buttonPanel.findViewById(R.id.tabButton3);
		rightButton = (ButtonEx) buttonPanel.findViewById(R.id.rightBtn);

		progressSeekBar = (SeekBar) progressPanel.findViewById(R.id.PCSeekBar);
		curTimeText = (TextView) progressPanel.findViewById(R.id.curTime);
		totalTimeText = (TextView) progressPanel.findViewById(R.id.totalTime);		
		
		progressSeekBar.setMax(100);
		progressSeekBar.setOnSeekBarChangeListener(progressSeekListener);
		playTimeText = (TextView) resumePanel.findViewById(R.id.playTime);
		playTitleText = (TextView) resumePanel.findViewById(R.id.playTitle);
		playTitleText.setText(umengutility.instance().getNotifyMessage());
		volumeSeekBar = (SeekBar) volumePanel.findViewById(R.id.bottomViewBar);
		volumeSeekBar.setMax(100);
		volumeSeekBar.setOnSeekBarChangeListener(volumeSeekListener);
		autoStopButton = (ButtonEx) mainMenu.findViewById(R.id.autoStopBtn);
		autoPlayNextButton = (ButtonEx) mainMenu.findViewById(R.id.autoPlayNextBtn);
		downloadPlayButton = (ButtonEx) mainMenu.findViewById(R.id.downloadPlayBtn);
		menuButton = (ButtonEx) mainMenu.findViewById(R.id.settings_overlay);
		
		clearDataButton = (ButtonEx) mainMenu.findViewById(R.id.ClearDataBtn);
		offlineButton = (ButtonEx) mainMenu.findViewById(R.id.offlineBtn);
		settingButton = (ButtonEx) mainMenu.findViewById(R.id.settingBtn);
		refreshButton = (ButtonEx) mainMenu.findViewById(R.id.refreshBtn);
		loopFavButton = (ButtonEx) mainMenu.findViewById(R.id.loopFavBtn);
		clearDataButton.setOnClickListener(new ResetClearListener(this));		
		refreshButton.setOnClickListener(new BackClickListener(this));
		if (utility.DEBUG_MODE < 2) {
			offlineButton.setOnClickListener(new PlayPauseClickListener(this));
		}
		
		refreshMenuStates();
		loopFavButton.setOnClickListener(new LoopFavToggleListener(this));
		autoStopButton.setOnClickListener(new AutoStopToggleListener(this));
		autoPlayNextButton.setOnClickListener(new AutoPlayNextToggleListener(this));
		downloadPlayButton.setOnClickListener(new DownloadPlayToggleListener(this));
		btnB.setOnClickListener(new NextTitleClickListener(this));
		btnC.setOnClickListener(new PlayNextTitleClickListener(this));
		volumePanel.setOnClickListener(new EmptyClickListener(this));
		btnA.setOnClickListener(new ControlsToggleClickListener(this));
		// The right button gets a listener but is then hidden.
		if (rightButton != null) {
			rightButton.setOnClickListener(new MenuToggleClickListener(this));
		}
		if (rightButton != null) {
			rightButton.setVisibility(View.GONE);
		}

		playButton.setOnClickListener(new OpenPlayerClickListener(this));
		homeButton.setOnClickListener(new ExitClickListener(this));

		tabButton1.setSelected(true);
		tabButton1.setOnClickListener(new Tab1ClickListener(this));
		tabButton3.setOnClickListener(new Tab3ClickListener(this));
		tabButton0.setOnClickListener(new Tab0ClickListener(this));
		tabButton2.setOnClickListener(new Tab2ClickListener(this));
		mHandler.sendEmptyMessageDelayed(MSG_UPDATEUI, 1000);
		HttpDownloader.Instance().setFinishListener(downloadFinishListener);
		HttpDownloader.Instance().StartDownLoad(null);
	
		// The app opens on screen 1, the net book page.
		scrollLayout.snapToScreen(1);
		
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Removes any notification left by an earlier moveToBackground.
		notificationManager.cancel(notificationId);
		
		
		// isPlayEnabled is still false here, so PlayData only stores the last played title as
		// currentTitle without starting it.
		if (IsAutoPlayNext()) {
			List<TitleInfo> listTitles = DownloadData.Instance().getLastPlay(this);
			if (listTitles != null && listTitles.size() > 0) {
				PlayData(listTitles.get(0), false, false);
			}
		}	
		
		adLayout = (ViewGroup)findViewById(R.id.adLayout);
		adView = new localAdView(this, 0, 0);
		adLayout.addView(adView);		
		
		// The first MSG_TIMER arrives 10 s after creation; MSG_UPDATEUI was queued for 1 s.
		mHandler.sendEmptyMessageDelayed(MSG_TIMER, 10000);
		if (utility.DEBUG_MODE < 2 && utility.Instance().getIntPreferencesValue(this, "autoboot", 0) == 1) {
			Intent intent = new Intent();
			intent.setClass(this, playerAcitivity.class);
			startActivity(intent);
		}
		
		restoreChapterReader();
		
	}

	/**
	 * Syncs the menu toggles with stored settings, using the same keys and defaults as
	 * IsAutoPlayNext and IsPlayDownload.
	 */
	private void refreshMenuStates() {
		autoStopButton.setSelected(config.IsAutoStop());
		autoPlayNextButton.setSelected(utility.Instance().getBoolPreferencesValue(this,
				"autoplaynext", true));
		downloadPlayButton.setSelected(utility.Instance().getBoolPreferencesValue(this,
				"downloadplay", false));
		loopFavButton.setSelected(config.isLoopFav());
	}

	@Override
	public void onContextMenuClosed(Menu menu) {
		menuPanel.setVisibility(View.GONE);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		menuPanel.setVisibility(View.VISIBLE);
	}
	/**
	 * Drops any pending resume seek and takes the screen wake lock when the play button shows
	 * playing, so checkSleepWakeLock can cycle it.
	 */
	@Override
	protected void onPause() {
		resumeSeekPos = -1;
		if (adView != null) {
			adView.OnPause();
		}
		super.onPause();
		MobclickAgent.onPause(this);
		if (playButton != null && playButton.isSelected()) {
			utility.Log("", "onPause Acquire");
			acquireWakeLock();
		}
		isPaused = true;
	}

	/**
	 * Cancels the notification, replays a pending seek and gives up the wake lock taken in
	 * onPause.
	 */
	@Override
	protected void onResume() {
		notificationManager.cancel(notificationId);
		// A pending position replays currentTitle forced and seeks to it; any failure is swallowed
		// and the position is left as is.
		if (resumeSeekPos != -1) {
			try {
				PlayData(currentTitle, true, false);
				player.seekTo(resumeSeekPos);
				resumeSeekPos = -1;
			} catch (Exception e) {
			}
		}
		if (adView != null) {
			adView.OnResume();
		}
		super.onResume();
		MobclickAgent.onResume(this);
		restoreChapterReader();		
		// Clearing isWakeLockReleased too stops checkSleepWakeLock from taking the lock again
		// while in the foreground.
		releaseWakeLock();
		isWakeLockReleased = false;
		isPaused = false;
	}
	/**
	 * Starts the slide-out animation on the menu and returns true, or returns false when there is
	 * nothing to hide.
	 */
	final boolean hideMenuPanel() {
		if (menuPanel == null || menuPanel.getVisibility() != View.VISIBLE) {
			return false;
		}
		Animation animation = AnimationUtils.loadAnimation(mainActivity.this,
				R.anim.push_bottom_out);
		mainMenu.setAnimation(animation);
		animation.setAnimationListener(new HideAnimationListener(this));
		animation.startNow();
		mainMenu.setVisibility(View.INVISIBLE);
		return true;
	}

	/**
	 * Asks for confirmation before ClearDataDialogListener wipes stored data; cancel does nothing.
	 */
	final void confirmClearData() {
		new AlertDialog.Builder(mainActivity.this).setTitle("提示").setMessage(
				"即将清除所有信息，是否继续？").setNegativeButton("取消",
				new NoOpDialogClickListener(this)).setPositiveButton("确定",
				new ClearDataDialogListener(this)).show();
	}

	final void toggleControls() {
		if (progressPanel.getVisibility() == View.VISIBLE) {
			showTitleBar();
		} else {
			showControls();
		}
	}

	/**
	 * Stops the current track and saves its position. bResetStatus also disables playback, so
	 * queued plays and auto-next stop.
	 */
	public void StopPlay(boolean bResetStatus) {
		if (bResetStatus) {
			isPlayEnabled = false;	
			if (playButton != null) {
				playButton.post(new ResetButtonTask(this));
			}
		}
		long lastStop = lastStopTime;
		long cur = System.currentTimeMillis();
		// A stop within 1000 ms of the last normal stop adds to stopCount. Stops at 0, 300, 600
		// and 900 ms give counts 0, 1, 2 and 3, so the fourth replaces the player. lastStopTime is
		// not moved on that path, so the next stop within a second of 600 ms replaces it again.
		if (Math.abs(cur - lastStop) < 1 * 1000) {
			stopCount++;
		} else {
			stopCount = 0;
		}
		// repeated stops within a second: replace the player instead of stopping it
		if (stopCount > 2) {
			utility.Log("", "stop error creat new");
			try {
				// The old instance is released only after the field already points at its
				// replacement.
				MediaPlayer playerOld = player;
				player = new MediaPlayer();
				if (playerOld != null) {
					playerOld.release();
				}
			} catch (Exception e) {
			}
			// The new instance needs the listeners again because they were attached to the old
			// one.
			try {
				player.setOnBufferingUpdateListener(bufferingListener);
				player.setOnCompletionListener(completionListener);
				player.setOnErrorListener(errorListener);
				player.setOnPreparedListener(preparedListener);
				player.setOnSeekCompleteListener(seekCompleteListener);
			} catch (Exception e) {
			}
		} else {
			lastStopTime = System.currentTimeMillis();
			try {
				boolean bIsPlaying = false;
				// The position is saved only while playing, so a paused or idle player keeps its
				// stored position.
				if (player != null && player.isPlaying()) {
					bIsPlaying = true;
					try {
						currentTitle.mnLastAudioTime = player.getCurrentPosition();
						currentTitle = DownloadData.Instance().UpdatePlayTime(this, currentTitle);
					} catch ( Exception e) {
					}
				}
				utility.Log("", "StopPlay");
				mHandler.removeMessages(MSG_SEEK);

				// A player that is not playing is left as is; the wake lock is released only
				// together with a stop.
				if (bIsPlaying) {
					player.stop();
					releaseWakeLock();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Does the work behind a play request. It reconciles the title's stored download record with
	 * the file on disk, stops the current track, chooses the local file or the stream URL and
	 * calls prepareAsync. bPrepredPlay enables playback first, and bIsFromNotify marks calls from
	 * download progress.
	 */
	public void _PlayData(TitleInfo curTitle, boolean bPrepredPlay,
			boolean bIsFromNotify) {		
		boolean bNotifyPrepared = true;
		if (bPrepredPlay) {
			isPlayEnabled = true;
		}
		// Requires province and city to be set and playback to be enabled; otherwise nothing
		// happens.
		if (curTitle != null && curTitle.mStrCity != null
				&& curTitle.mStrProvince != null && isPlayEnabled) {			
			// Titles whose province is "txt" are text and are never played.
			if (curTitle.mStrProvince.equals("txt")) {
				utility.Log("", "txt file cannot play!");
				return;
			} else {
				boolean bIsM3u8 = false;
				// Province "mp3" sets bIsM3u8, which skips the download record work and the notify
				// check below.
				if (curTitle.mStrProvince.equals("mp3")) {
					bIsM3u8 = true;
				}
				if (!bIsM3u8) {
					int nFileSize = 0;
					TitleInfo title = DownloadData.Instance().getTitleInfo(
							this, curTitle.mStrProvince, curTitle.mStrCity,
							curTitle.mStrTitle);
					// A download notice for a stored title switches to that record and marks both
					// as download-play.
					if (bIsFromNotify && title != null) {
						title.mbIsDownLoadPlay = true;
						curTitle.mbIsDownLoadPlay = true;	
						curTitle = title;						
					} else {
						if (title != null) {
							nFileSize = getLocalFileSize(title);
						} else {
							nFileSize = getLocalFileSize(curTitle);
						}
						boolean mbIsDownLoadPlay = false;
						// Download-play applies when the preference is on, when the title is
						// already flagged, or when more than half is on disk; with a total of
						// 4000000 and 2100000 bytes on disk it is chosen.
						if (IsPlayDownload()
								|| curTitle.mbIsDownLoadPlay
								|| (nFileSize > curTitle.mnTotalSize / 2 && curTitle.mnTotalSize > 0)) {
							mbIsDownLoadPlay = true;
						}
						boolean bUpdate = false;
						// The record is reconciled when it is missing, when mnConnectError is 2,
						// when mnIsFinish is 10, or when the bytes on disk differ from the
						// recorded finished size.
						if (title == null || title.mnConnectError == 2
								|| curTitle.mnIsFinish == 10
								|| nFileSize != curTitle.mnFinishSize) {							
							if (title != null) {
								title.mnConnectError = 0;
								if (title.mnIsFinish == 10 && mbIsDownLoadPlay) {
									title.mnIsFinish = 0;
								}
								// An empty file resets the finished size to 0, and the record is
								// marked unfinished when download-playing.
								if (nFileSize <= 0) {
									bUpdate = true;
									title.mnFinishSize = 0;
									if (mbIsDownLoadPlay) {
										title.mnIsFinish = 0;
									}
								} else if (nFileSize < title.mnFinishSize) {
									bUpdate = true;
									title.mnFinishSize = nFileSize;
									title.mnIsFinish = 0;
								}
								DownloadData.Instance().UpdateOrInsert(this,
												title, bUpdate);
							} else {
								// With no stored record, only a request that did not come from a
								// notice inserts the passed title.
								if (!bIsFromNotify) {
									curTitle.mnConnectError = 0;
									if (curTitle.mnIsFinish == 10
											&& mbIsDownLoadPlay) {
										curTitle.mnIsFinish = 0;
									}
									nFileSize = getLocalFileSize(curTitle);
									if (nFileSize <= 0) {
										bUpdate = true;
										if (mbIsDownLoadPlay) {
											curTitle.mnFinishSize = 0;
										}
									}
									DownloadData.Instance().UpdateOrInsert(this, curTitle,
											bUpdate);
								}
							}
						}
						curTitle.mbIsDownLoadPlay = mbIsDownLoadPlay;
					}
				}
				if (curTitle != null) {
					boolean bIsPlaying = false;
					try {
						bIsPlaying = player.isPlaying();
					} catch (Exception e2){
					}
					// A download notice while something is playing only interrupts it once the
					// download is complete: finished equals total, or total is 0.
					if (!bIsM3u8 && bIsFromNotify && bIsPlaying) {
						utility.Log("", "play notify");
						if (!(curTitle.mnFinishSize == curTitle.mnTotalSize || curTitle.mnTotalSize == 0)) {
							return;
						}
					}
					// bResetStatus false keeps playback enabled for the new track.
					StopPlay(false);					
					// Titles from the download DB that are not download-playing are used as
					// passed. Others are reloaded from storage, keeping the download-play flag
					// just decided.
					if (curTitle.mbIsDownLoadDB && !curTitle.mbIsDownLoadPlay) {
						currentTitle = curTitle;
					} else {
						boolean mbIsDownLoadPlay = curTitle.mbIsDownLoadPlay;
						currentTitle = DownloadData.Instance().getTitleInfo(this, 
								curTitle.mStrProvince,
								curTitle.mStrCity, curTitle.mStrTitle);
						if (currentTitle == null) {
							currentTitle = curTitle;
						}
						currentTitle.mbIsDownLoadPlay = mbIsDownLoadPlay;
					}
					if (currentTitle != null  && playTitleText != null && currentTitle.mStrTitle != null) {
						if (currentTitle.mbIsDownLoadPlay) {
							// Below 102400 finished bytes the title shows only the buffering text.
							if (currentTitle.mnFinishSize < 102400) {
								playTitleText.setText("缓冲中  ");
							} else {
								playTitleText.setText("边载边播  " + currentTitle.mStrTitle);
							}
						} else {
							playTitleText.setText((bPrepredPlay ? "尝试播放  " : "最近播放  ")
									+ currentTitle.mStrTitle);
						}
					}
					String path = config.getRecordPath() + "/"
							+ currentTitle.mStrProvince + currentTitle.mStrCity + currentTitle.mStrTitle + ".mp4";
					// The expected record path is compared with the stored local URL, and a
					// mismatch is only logged.
					if (currentTitle != null && currentTitle.mStrLocalUrl != null && !path.endsWith(currentTitle.mStrLocalUrl)) {
						utility.Log("", "error mStrLocalUrl:" + currentTitle.mStrLocalUrl);
						
					}
					// The downloader is told which title is playing so its progress notices can
					// come back through this method.
					if (currentTitle.mbIsDownLoadPlay) {
						HttpDownloader.Instance().setCurPlayingTitle(currentTitle);
					}
					// Download-play waits until at least 102400 bytes are recorded as finished,
					// unless the file on disk already exceeds 204800 bytes or the download is
					// complete. Otherwise it returns and relies on a later call.
					if (currentTitle.mbIsDownLoadPlay && currentTitle.mnFinishSize < 102400) {
						
						// The record is read again: a download that finished before currentTitle
						// was set had its notify ignored.
						TitleInfo stored = DownloadData.Instance().getTitleInfo(this,
								currentTitle.mStrProvince, currentTitle.mStrCity, currentTitle.mStrTitle);
						if (stored != null) {
							stored.mbIsDownLoadPlay = true;
							currentTitle = stored;
						}
						boolean bIsEnoughFileSize = getLocalFileSize(currentTitle) > 204800
								|| (currentTitle.mnFinishSize == currentTitle.mnTotalSize && currentTitle.mnFinishSize > 0);
						utility.Log("", "wait for download " + currentTitle.mnFinishSize);
						if (!bIsEnoughFileSize) {							
							return;
						}
					} else if (currentTitle.mbIsDownLoadPlay) {
						utility.Log("", "wait for download " + currentTitle.mnFinishSize);
					}
					// Playback may have been disabled while the record was reconciled; if so,
					// nothing is prepared.
					if (isPlayEnabled) {
						try {
							isLocalPlay = false;
							mHandler.removeMessages(MSG_SEEK);
							player.reset();
							player.setAudioStreamType(AudioManager.STREAM_MUSIC);
							// Any bytes on disk make the local file the data source, which is why
							// getLocalFileSize returns 0 for a missing file.
							if (getLocalFileSize(currentTitle) > 0) {
								isLocalPlay = true;								
								playTitleText.setText("本地播放 " + currentTitle.mStrTitle);
								utility.Log("", "local PlayData "
										+ currentTitle.mStrUrl);
								player.setDataSource(currentTitle.mStrLocalUrl);
							} else {
								bNotifyPrepared = false;
							}
							// With nothing on disk the stream URL is used and the download-play
							// flag is cleared.
							if (!bNotifyPrepared) {
								currentTitle.mbIsDownLoadPlay = false;
								player.setDataSource(currentTitle.mStrUrl);
								utility.Log("", "PlayData "
										+ currentTitle.mStrUrl);
							}
							// Preparation runs asynchronously and the prepared listener takes
							// over. Errors here are only printed, leaving the player reset and
							// silent.
							player.prepareAsync();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	private ButtonEx clearDataButton = null;
	private ButtonEx offlineButton = null;
	private ButtonEx settingButton = null;
	private HttpDownloader.OnDownLoadFinish downloadFinishListener = new DownloadFinishListener(
			this);
	private ScrollLayout.OnScreenChangeListener screenChangeListener = new ScreenChangeListener(
			this);

	/**
	 * Creates and takes a screen-dim wake lock only when none is held, so repeated calls never
	 * stack locks.
	 */
	synchronized private void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(
					PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
			wakeLock.acquire();
		}
	}

	/**
	 * Releasing also nulls the field, so a second release does nothing and the next acquire
	 * creates a fresh lock.
	 */
	synchronized private void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}
}
