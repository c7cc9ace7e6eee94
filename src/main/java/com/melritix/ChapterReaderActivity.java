/*
 * Runs the chapter reading and listening screen. onCreate opens it only when the static inputs for
 * the chosen open mode were set before launch; it then inflates the layout, binds each control and
 * menu button to its listener object and queues delayed messages on uiHandler. While an instance
 * is alive, s_MainActivity points to it, so static helpers such as getMaxAdHeight,
 * getMaxContentLen and getSuitableTextSize can measure the real screen through updateScreenSize;
 * onDestroy clears it again. Paging, back handling and resume are passed to a ChapterReadView that
 * initChapterView builds once. Volume keys drive the music stream and show it on a 0–100 bar. A
 * partial wake lock is taken on pause when the sleep button is selected, cycled by checkSleepTimer
 * while in the background, and dropped on resume.
 */
package com.melritix;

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
import android.speech.tts.TextToSpeech;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.EsuoTitle;
import com.base.HttpDownloader;
import com.base.OnFinishListener;
import com.mobclick.android.MobclickAgent;
import com.ts.player.R;
import com.ts.player.TitleInfo;
import com.ts.player.config;
import com.ts.player.mainActivity;
import com.ts.player.utility;
import com.ui.ButtonEx;
import com.ui.ChapterReadView;
import com.ui.MenuDialog;
import com.ui.ScrollLayout;
import com.ui.localAdView;
import com.ui.mainMenuView;

public class ChapterReaderActivity extends Activity {
	/**
	 * Message codes for uiHandler; onDestroy removes any that are still pending, so none is
	 * handled after the activity is gone.
	 */
	public static final int MSG_ONLOADCONFIG = 1;
	public static final int MSG_ONLOADHTTPFINISH = 2;
	public static final int MSG_ONLOADCITYFINISH = 3;
	public static final int MSG_TIMEOUT = 14;
	public static final int MSG_LOADCONFIGTIMEOUT = 15;
	public static final int MSG_TIMER = 16;
	public static final int MSG_WAITFORLOADAD = 17;
	public static final int MSG_UPDATEUI = 18;
	public static final int MSG_SEEK = 19;
	/**
	 * Static launch inputs: sOpenMode picks which one onCreate requires, sCurTitle for
	 * OPENMODE_WEB (0) or sLocalTxtName for OPENMODE_TXT (1); if it is missing, the activity
	 * finishes at once.
	 */
	public static EsuoTitle sCurTitle = null;
	public static String sLocalTxtName = null;
	public static String sstrTitleName = null;
	public static int sOpenMode = 0;
	public static int OPENMODE_TXT = 1;
	public static int OPENMODE_WEB = 0;
	/**
	 * Static and shared by all instances; updateScreenSize sets it to the longer display side, so
	 * it does not depend on orientation, and takes 134 off when the layout bars cannot be found;
	 * 320 is only used before any measurement.
	 */
	private static int screenWidth = 320;
	/**
	 * Height left for text in pixels, recomputed by updateScreenSize once the layout exists; 240
	 * is what callers get before that.
	 */
	private static int maxContentLen = 15 * 16;
	public static boolean sIsReadering = false;
	/**
	 * Set in onCreate and cleared in onDestroy; the static helpers fall back to fixed defaults
	 * while it is null.
	 */
	public static ChapterReaderActivity s_MainActivity = null;
	/**
	 * Starts at a guess and is re-measured lazily by getContextHeight, because the value read in
	 * onCreate comes before layout.
	 */
	public static int s_contextHeight = 480;
	public static boolean mbIsBackground = false;
	private NotificationManager notificationManager;
	private TextView titleView = null;
	ChapterReadView chapterReadView = null;
	private View topBar = null;
	private View bottomBar = null;
	private ViewGroup adContainer = null;
	private localAdView localAd = null;
	private int unusedCounter = 0;
	private TextToSpeech tts = null;
	private String unusedText = null;
	private boolean unusedFlag = false;
	private int unusedLevel = 1;
	ScrollLayout screenScroller = null;
	mainMenuView mainMenu = null;
	private ViewGroup topContainer = null;
	private ViewGroup controlContainer = null;
	private MediaPlayer mediaPlayer = null;
	RelativeLayout menuLayout = null;
	RelativeLayout popupLayout = null;
	public MenuDialog mMenuDialog = null;
	private int unusedOffset = 0;
	private ScrollLayout.OnScreenChangeListener screenChangeListener = new screenChangeHandler(
	        this);
	private int contextWidth = 320;
	ImageButton sleepButton = null;
	private ImageButton homeButton = null;
	private ImageButton prevButton = null;
	private ImageButton nextButton = null;
	private ImageButton playButton = null;
	private ViewGroup topControls = null;
	private ViewGroup bottomControls = null;
	private ViewGroup progressContainer = null;
	private TextView timeText = null;
	private TextView durationText = null;
	private TextView currentTimeText = null;
	private TextView totalTimeText = null;
	private SeekBar unusedSeekBar = null;
	SeekBar volumeBar = null;
	ButtonEx autoStopButton = null;
	ButtonEx autoPlayNextButton = null;
	private ButtonEx button1 = null;
	private ButtonEx settingsButton = null;
	private ButtonEx fontButton = null;
	private ButtonEx themeButton = null;
	private ButtonEx debugButton = null;
	private ButtonEx speedButton = null;
	private ButtonEx timerButton = null;
	ButtonEx keepOnButton = null;
	private View contentView = null;
	public final int LOADTIMEOUT = 20000;
	ProgressDialog progressDialog = null;
	public OnFinishListener mOnFinish2 = new finishHandler2(this);
	public OnFinishListener mOnFinish = new finishHandler(this);

	Handler uiHandler = new uiMessageHandler(this);
	private boolean destroyed = false;
	boolean unusedLoaded = false;
	/**
	 * Playback position waiting to be applied in onResume; -1 means none, and onPause resets it so
	 * only a position stored after the last pause is used.
	 */
	private int pendingSeekPos = -1;

	/**
	 * True between onPause and onResume; checkSleepTimer counts idle ticks only while this holds.
	 */
	private boolean inBackground = false;
	private TitleInfo unusedTitleInfo = null;
	private boolean unusedFlag2 = false;

	/**
	 * Ad height picked by screen size band. For an 800x480 display before the bars are found,
	 * screenWidth is 800-134=666, which gives 54; after layout it is 800, which gives 82. Without
	 * a live activity it returns 40.
	 */
	public static int getMaxAdHeight() {
		if (s_MainActivity != null) {
			s_MainActivity.updateScreenSize();
			if (screenWidth <= 432) {
				return 40;
			}
			if (screenWidth <= 700) {
				return 54;
			}
			if (screenWidth <= 1024) {
				if (screenWidth == 854)
					return 85;
				else
					return 82;
			}
			return 100;
		}
		return 40;
	}

	/**
	 * Turns milliseconds into minutes and seconds; the minutes do not wrap at 60, so 3725000 ms
	 * becomes 3725 s, shown as "62:05".
	 */
	private static String formatTime(int time) {
		time /= 1000;
		String hour = String.format("%02d", time / 60);
		String seconds = String.format("%02d", time % 60);
		return hour + ":" + seconds;
	}

	/**
	 * Re-measures first when an activity is alive; otherwise returns the last stored value.
	 */
	public static int getMaxContentLen() {
		if (s_MainActivity != null)
			s_MainActivity.updateScreenSize();
		return maxContentLen;
	}

	/**
	 * Uses the saved "textsize" preference when it lies in [8, 80); otherwise picks a size from
	 * screenWidth and saves it. For example, a saved 0 on a 480 width gives 20. At width 854 it
	 * saves 30 but returns 29, and the next call reads 30 back as valid and returns 30.
	 */
	public static int getSuitableTextSize() {
		if (s_MainActivity == null)
			return 16;
		s_MainActivity.updateScreenSize();

		int totalTextSize = utility.Instance().getIntPreferencesValue(
		        s_MainActivity, "textsize", 0);
		if (totalTextSize < 8 || totalTextSize >= 80) {
			s_MainActivity.updateScreenSize();
			if (screenWidth < 400) {
				totalTextSize = 14;
				utility.Instance().SaveIntPreference(s_MainActivity,
				        "textsize", totalTextSize);
			} else if (screenWidth <= 500) {
				totalTextSize = 20;
				utility.Instance().SaveIntPreference(s_MainActivity,
				        "textsize", totalTextSize);
			} else if (screenWidth <= 700) {
				totalTextSize = 24;
				utility.Instance().SaveIntPreference(s_MainActivity,
				        "textsize", totalTextSize);
			} else if (screenWidth <= 800) {
				totalTextSize = 28;
				utility.Instance().SaveIntPreference(s_MainActivity,
				        "textsize", totalTextSize);
			} else {
				totalTextSize = 30;
				utility.Instance().SaveIntPreference(s_MainActivity,
				        "textsize", totalTextSize);
				if (screenWidth == 854)
					totalTextSize--;
			}
		}

		return totalTextSize;
	}

	/**
	 * Parses the platform's string SDK level; checkSleepTimer compares it with wakeLockMinSdk.
	 */
	public static int getVersion() {
		return Integer.parseInt(Build.VERSION.SDK);
	}

	/**
	 * Only when the content view, both containers and both bars are found does it set
	 * maxContentLen, as the body height minus the three bar heights. In every other case it only
	 * reduces screenWidth by 134. The bar lookups are cached in topBar and bottomBar.
	 */
	private void updateScreenSize() {
		Display currentDisplay = getWindowManager().getDefaultDisplay();
		screenWidth = Math.max(currentDisplay.getWidth(),
		        currentDisplay.getHeight());
		if (contentView == null || controlContainer == null
		        || topContainer == null) {
			screenWidth = screenWidth - 134;
			return;
		}

		if (topBar == null)
			topBar = controlContainer.findViewById(R.id.nextbutton);
		if (bottomBar == null)
			bottomBar = (View) contentView.findViewById(R.id.bottom);

		if (topBar != null && bottomBar != null)
			maxContentLen = contentView.getHeight() - topBar.getHeight()
			        - bottomBar.getHeight() - topContainer.getHeight();
		else
			screenWidth = screenWidth - 134;
	}

	/**
	 * Shows both control bars and restarts the 10-second message 21; removing it first leaves only
	 * one pending, so each call pushes the deadline back.
	 */
	private void showControlsTemporarily() {
		uiHandler.removeMessages(21);
		uiHandler.sendEmptyMessageDelayed(21, 10000);
		topControls.setVisibility(View.VISIBLE);
		bottomControls.setVisibility(View.VISIBLE);
	}

	private void updateVolumeBar() {
		int maxVolume = audioManager
		        .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = audioManager
		        .getStreamVolume(AudioManager.STREAM_MUSIC);
		// Scales the stream volume to the bar's 0–100 range with integer division, so 7 of 15
		// gives 46.
		int targetVolume = currentVolume * 100 / maxVolume;
		volumeBar.setProgress(targetVolume);
	}

	/**
	 * Creates the partial wake lock once and acquires it on every call; it keeps the CPU running
	 * with the screen off. It is synchronized with releaseWakeLock, which drops the lock and the
	 * reference together.
	 */
	private synchronized void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
			        "ChapterReader");
		}
		wakeLock.acquire();
	}

	/**
	 * Same 10-second restart as showControlsTemporarily, but it leaves the bars' visibility as it
	 * is.
	 */
	public void DelayHideControl() {
		uiHandler.removeMessages(21);
		uiHandler.sendEmptyMessageDelayed(21, 10000);
	}

	public void HindeSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
		        InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Dismisses any earlier dialog so only one is shown. The "seconds" argument is sent as a
	 * uiHandler message code after delayTime milliseconds.
	 */
	public void ShowProgressDlg(String title, String notice, int seconds,
	        int delayTime) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = ProgressDialog.show(this, title, notice);
		uiHandler.sendEmptyMessageDelayed(seconds, delayTime);
	}

	/**
	 * With canExit set, it always asks for confirmation. Otherwise an open menu is closed first
	 * and nothing else happens. On screen 0 the reader view's back() decides: false brings up the
	 * dialog. On any other screen no dialog is shown. In every path it returns true, so the key
	 * counts as handled.
	 */
	final boolean backPressed(boolean canExit) {
		boolean bShowMessage = true;

		if (!canExit) {
			if (hideMenuAnimated())
				return true;

			if (this.screenScroller.getCurScreen() == 0
			        && this.chapterReadView != null)
				bShowMessage = this.chapterReadView.back();
			else if (this.screenScroller.getCurScreen() != 0)
				bShowMessage = true;
		}

		if (!bShowMessage || canExit) {
			new AlertDialog.Builder(this).setTitle("提示")
			        .setMessage("确定要返回主页？").setNegativeButton("取消", null)
			        .setNeutralButton("隐藏", new hideMenuListener(this))
			        .setPositiveButton("确定", new confirmExitListener(this))
			        .show();

			return true;
		} else
			return true;
	}

	/**
	 * Builds the reader view once and only while an activity instance is registered, hands it
	 * uiHandler for its messages, then adds it to the scroller and snaps to screen 1.
	 */
	final void initChapterView() {
		if (this.chapterReadView != null)
			return;

		if (s_MainActivity == null)
			return;

		ViewGroup parent = (ViewGroup) this.findViewById(R.id.body);
		this.chapterReadView = new ChapterReadView(this, this.mMenuDialog,
		        sCurTitle);
		chapterReadView.setRootView(parent, uiHandler);

		this.screenScroller.addView(chapterReadView);
		this.screenScroller.snapToScreen(1);
		return;
	}

	@Override
	public void onContextMenuClosed(Menu menu) {
		menuLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The keep-screen-on flag follows the "keepon" preference, which is on by default; the
		// no-title request has to come before setContentView.
		if (utility.Instance().getBoolPreferencesValue(this, "keepon", true))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
			        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (sCurTitle == null && sOpenMode == OPENMODE_WEB) {
			utility.Log("", "Load finish1");
			finish();
			return;
		} else if (sLocalTxtName == null && sOpenMode == OPENMODE_TXT) {
			utility.Log("", "Load finish1");
			finish();
			return;
		} else {
			s_MainActivity = this;
			// Runs before setContentView, so the views are still null and this pass only records
			// the longer display side minus 134.
			this.updateScreenSize();
			setContentView(R.layout.chapter);

			this.screenScroller = (ScrollLayout) this
			        .findViewById(R.id.screenscroller);
			this.screenScroller.setScreenChangeListener(this.screenChangeListener);

			this.topContainer = (ViewGroup) this
			        .findViewById(R.id.topcontainer);
			this.titleView = (TextView) topContainer
			        .findViewById(R.id.title_text);

			this.controlContainer = (ViewGroup) this
			        .findViewById(R.id.controlcontainer);

			this.mMenuDialog = new MenuDialog(this, R.layout.please_wait);

			this.mainMenu = new mainMenuView(this, R.layout.mainmenu);

			// The menu layer starts hidden; a click on it goes to popupClickListener, and
			// onCreateOptionsMenu or the context menu make it visible.
			this.controlContainer.setBackgroundColor(-1339920220);
			this.menuLayout = (RelativeLayout) findViewById(R.id.menulayout);
			this.popupLayout = (RelativeLayout) findViewById(R.id.popuplayout);
			this.menuLayout.addView(this.mainMenu);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.mainMenu
			        .getLayoutParams();
			params.addRule(12);
			this.mainMenu.setLayoutParams(params);
			this.menuLayout.setOnClickListener(new popupClickListener(this));
			this.menuLayout.setVisibility(View.GONE);

			// Read before layout, so these may be 0; getContextHeight and getContextWidth measure
			// again when the stored value is under half the display.
			s_contextHeight = ((View) this.screenScroller.getParent())
			        .getHeight();
			contextWidth = ((View) this.screenScroller.getParent()).getWidth();
			this.contentView = findViewById(R.id.body);

			if (this.audioManager == null)
				this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

			this.progressContainer = (ViewGroup) this.contentView
			        .findViewById(R.id.bottom);
			this.topControls = (ViewGroup) this.controlContainer
			        .findViewById(R.id.topcontrols);
			this.bottomControls = (ViewGroup) this
			        .findViewById(R.id.bottomcontainer);
			this.prevButton = (ImageButton) this.controlContainer
			        .findViewById(R.id.prevbutton);
			this.nextButton = (ImageButton) this.controlContainer
			        .findViewById(R.id.nextbutton);
			this.playButton = (ImageButton) this.controlContainer
			        .findViewById(R.id.playbutton);
			this.sleepButton = (ImageButton) this.controlContainer
			        .findViewById(R.id.sleepbutton);
			this.homeButton = (ImageButton) this.controlContainer
			        .findViewById(R.id.backbutton);
			this.currentTimeText = (TextView) this.topControls
			        .findViewById(R.id.text3);
			this.totalTimeText = (TextView) this.topControls
			        .findViewById(R.id.text4);
			this.timeText = (TextView) this.progressContainer
			        .findViewById(R.id.time_text);
			this.durationText = (TextView) this.progressContainer
			        .findViewById(R.id.duration_text);
			this.volumeBar = (SeekBar) this.bottomControls
			        .findViewById(R.id.volumebar);
			this.volumeBar.setMax(100);
			this.volumeBar.setOnSeekBarChangeListener(volumeSeekListener);

			this.autoStopButton = (ButtonEx) this.mainMenu
			        .findViewById(R.id.autostopbutton);
			this.autoPlayNextButton = (ButtonEx) this.mainMenu
			        .findViewById(R.id.autoplaynextbutton);
			this.settingsButton = (ButtonEx) this.mainMenu
			        .findViewById(R.id.popuplayout);
			this.themeButton = (ButtonEx) this.mainMenu
			        .findViewById(R.id.other1button);
			this.debugButton = (ButtonEx) this.mainMenu
			        .findViewById(R.id.dbgbutton);
			this.button1 = (ButtonEx) this.mainMenu
			        .findViewById(R.id.button1button);
			this.fontButton = (ButtonEx) this.mainMenu
			        .findViewById(R.id.fontbutton);
			this.speedButton = (ButtonEx) this.mainMenu
			        .findViewById(R.id.speedbutton);
			this.timerButton = (ButtonEx) this.mainMenu
			        .findViewById(R.id.timerbutton);
			View overlayButton = this.mainMenu
			        .findViewById(R.id.themebutton);
			this.keepOnButton = (ButtonEx) this.mainMenu
			        .findViewById(R.id.keeponbutton);
			if (overlayButton != null)
				overlayButton.setOnClickListener(new overlayClickListener(
				        this));
			this.speedButton.setOnClickListener(new speedClickListener(this));
			// The debug button gets a listener only when utility.DEBUG_MODE is below 2.
			if (utility.DEBUG_MODE < 2)
				this.debugButton.setOnClickListener(new debugClickListener(
				        this));
			this.fontButton.setOnClickListener(new fontClickListener(this));
			this.timerButton.setOnClickListener(new timerClickListener(this));
			this.button1.setOnClickListener(new button1ClickListener(this));
			this.keepOnButton
			        .setOnClickListener(new keepOnClickListener(this));
			this.autoPlayNextButton.setOnClickListener(new autoPlayClickListener(
			        this));
			this.autoStopButton.setOnClickListener(new autoStopClickListener(
			        this));
			this.nextButton.setOnClickListener(new nextClickListener(this));
			this.playButton.setOnClickListener(new playClickListener(this));
			this.bottomControls.setOnClickListener(new bottomClickListener(
			        this));
			this.prevButton.setOnClickListener(new prevClickListener(this));
			this.sleepButton.setOnClickListener(new sleepClickListener(this));
			this.homeButton.setOnClickListener(new homeClickListener(this));

			// Queues the first UI update after 1 s, MSG_TIMER after 2 s and message 26 after 100
			// ms; onDestroy removes these codes.
			uiHandler.sendEmptyMessageDelayed(MSG_UPDATEUI, 1000);
			screenScroller.SetScallFlag(false);
			HttpDownloader.Instance().StartDownLoad(null);
			if (!unusedNotifyFlag) {
				notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(notificationId);
			}

			adContainer = (ViewGroup) findViewById(R.id.adcontiner);
			localAd = new localAdView(this, 1, 2);
			adContainer.addView(localAd);
			uiHandler.sendEmptyMessageDelayed(MSG_TIMER, 2000);
			uiHandler.sendEmptyMessageDelayed(26, 100);
		}
		sIsReadering = true;

		// Clears the cached bars so the next updateScreenSize call looks them up again in the
		// inflated layout.
		this.topBar = null;
		this.bottomBar = null;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
	        ContextMenu.ContextMenuInfo menuInfo) {
		menuLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens or closes the slide-up menu and refreshes the toggle buttons from config and
	 * preferences. Returning false keeps the system options menu from appearing.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (menuLayout.getVisibility() == View.VISIBLE)
			hideMenuAnimated();
		else {
			Animation mainMenuAnim = AnimationUtils.loadAnimation(this,
			        R.anim.move_up_in);
			mainMenu.setAnimation(mainMenuAnim);
			// 绑定动画监听类，用于监听动画的结束
			mainMenuAnim.setAnimationListener(new menuAnimationEndListener(this));
			mainMenuAnim.startNow(); // 开始动画！
			mainMenu.setVisibility(View.INVISIBLE);
			menuLayout.setVisibility(View.VISIBLE);
			autoStopButton.setSelected(config.IsAutoStop());
			autoPlayNextButton.setSelected(utility.Instance()
			        .getBoolPreferencesValue(this, "autoplaynext", true));
			autoPlayNextButton.setSelected(utility.Instance()
			        .getBoolPreferencesValue(this, "autoplaynext", true));
			keepOnButton.setSelected(utility.Instance().getBoolPreferencesValue(
			        this, "keepon", true));
		}

		return false;
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference first, so static helpers stop measuring this instance, then
		// releases the wake lock, detaches the downloader listener and drops the pending messages.
		uiHandler.removeMessages(26);

		s_MainActivity = null;

		releaseWakeLock();

		utility.Log("", "Load Activity onDestroy " + this);
		if (this.chapterReadView != null) {
			this.chapterReadView.OnDestroy(this);
		}
		HttpDownloader.Instance().setFinishListener(null);
		destroyed = true;
		uiHandler.removeMessages(MSG_TIMER);
		uiHandler.removeMessages(MSG_ONLOADCONFIG);
		uiHandler.removeMessages(MSG_ONLOADHTTPFINISH);
		uiHandler.removeMessages(MSG_ONLOADCITYFINISH);
		uiHandler.removeMessages(MSG_TIMER);
		uiHandler.removeMessages(MSG_TIMEOUT);
		uiHandler.removeMessages(MSG_WAITFORLOADAD);
		uiHandler.removeMessages(20);
		uiHandler.removeCallbacksAndMessages(MSG_TIMEOUT);
		uiHandler.removeMessages(MSG_SEEK);
		super.onDestroy();
	}

	/**
	 * Volume keys, and the digit keys 1 and 2, step the music stream, show the new level and keep
	 * the controls visible. Back closes the popup if one is open, otherwise backPressed decides.
	 * Only other keys reach the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;

		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
		        || keyCode == KeyEvent.KEYCODE_1) {
			if (this.audioManager != null) {
				this.audioManager.adjustStreamVolume(
				        AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
				        AudioManager.FLAG_ALLOW_RINGER_MODES);
				updateVolumeBar();
				showControlsTemporarily();
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
		        || keyCode == KeyEvent.KEYCODE_2) {
			if (this.audioManager != null) {
				this.audioManager.adjustStreamVolume(
				        AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
				        AudioManager.FLAG_ALLOW_RINGER_MODES);
				showControlsTemporarily();
				updateVolumeBar();
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.popupLayout.getVisibility() == View.VISIBLE) {
				this.popupLayout.setVisibility(View.GONE);
			} else {
				backPressed(false);
			}
		} else
			b = super.onKeyDown(keyCode, event);

		return b;
	}

	@Override
	protected void onPause() {
		this.pendingSeekPos = -1;
		super.onPause();
		MobclickAgent.onPause(this);
		// Holds the CPU awake in the background only when the sleep button is selected;
		// checkSleepTimer then cycles the lock.
		if (sleepButton != null && sleepButton.isSelected()) {
			utility.Log("", "onPause Acquire");
			acquireWakeLock();
		}
		this.inBackground = true;
	}

	@Override
	protected void onResume() {
		// Removes the notification that goHome posted. A stored seek is tried and any failure is
		// ignored, so the value stays set.
		notificationManager.cancel(notificationId);
		if (pendingSeekPos != -1) {
			try {
				mediaPlayer.seekTo(pendingSeekPos);
				pendingSeekPos = -1;
			} catch (Exception e) {
			}
		}

		super.onResume();
		MobclickAgent.onResume(this);
		// Back in the foreground, the lock is dropped and the suspended mark cleared, so
		// checkSleepTimer does not take it again until the next pause.
		releaseWakeLock();

		wakeLockSuspended = false;

		if (this.chapterReadView != null)
			this.chapterReadView.OnResume();
		this.inBackground = false;
	}

	/**
	 * Uses the fixed notificationId, so a new post replaces the last one and onResume's cancel
	 * removes it; tapping it brings this activity to the front.
	 */
	public void showNotification(int icon, String tickerText,
	        String contentTitle, String contentText) {
		Notification notification = new Notification(icon, tickerText,
		        System.currentTimeMillis());
		Intent intent = new Intent(this, ChapterReaderActivity.class).setFlags(
		        Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
		        intent, 0);
		notification.setLatestEventInfo(this,
		        contentTitle, contentText, pendingIntent);
		this.notificationManager.notify(notificationId, notification);

	}

	/**
	 * The page helpers return 0 when no reader view exists yet.
	 */
	final int goNextPage() {
		if (this.chapterReadView != null)
			return this.chapterReadView.NextPage(false);
		return 0;
	}

	final int goPrevPage() {
		if (this.chapterReadView != null)
			return this.chapterReadView.PrePage();
		return 0;
	}

	final void hideControls() {
		this.topControls.setVisibility(View.GONE);
		this.bottomControls.setVisibility(View.GONE);
	}

	final void toggleControls() {
		if (this.topControls.getVisibility() == View.VISIBLE) {
			hideControls();
			if (this.chapterReadView != null)
				this.chapterReadView.OnCloseControl();
		} else {
			showControlsTemporarily();
			if (this.chapterReadView != null)
				this.chapterReadView.OnOpenControl();
		}
	}

	/**
	 * Sends the user to the home screen while this task keeps running, and posts a notification to
	 * come back.
	 */
	final void goHome() {
		mbIsBackground = true;
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		showNotification(R.drawable.notify_icon, "书虫听吧", "语音书", "语音书");
	}

	/**
	 * Skips the refresh within 2 s of lastClickTime. It updates only while playing with a known
	 * duration, and any player exception is swallowed.
	 */
	final void updatePlaybackProgress() {
		if (Math.abs(System.currentTimeMillis() - this.lastClickTime) < 2000L)
			return;

		if (this.audioManager == null)
			this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		try {
			if (this.mediaPlayer.isPlaying() && this.mediaPlayer.getDuration() > 0) {
				this.mediaPlayer.getCurrentPosition();
				this.mediaPlayer.getDuration();
				timeText.setText(formatTime(this.mediaPlayer
				        .getCurrentPosition())
				        + "/"
				        + formatTime(this.mediaPlayer.getDuration()));
				this.currentTimeText.setText(formatTime(this.mediaPlayer
				        .getCurrentPosition()));
				this.totalTimeText.setText(formatTime(this.mediaPlayer
				        .getDuration()));
				updateVolumeBar();
			}
		} catch (Exception localException) {
		}
	}

	/**
	 * Re-measures when the stored height is below half the display height; on an 800-pixel-tall
	 * display, a stored 0 from onCreate is below 400 and is replaced.
	 */
	public int getContextHeight() {
		if (s_contextHeight < (getWindowManager().getDefaultDisplay()
		        .getHeight() / 2))
			s_contextHeight = ((View) this.screenScroller.getParent())
			        .getHeight();
		return s_contextHeight;
	}

	public int getContextWidth() {
		if (this.contextWidth < (getWindowManager().getDefaultDisplay()
		        .getWidth() / 2))
			this.contextWidth = ((View) this.screenScroller.getParent())
			        .getWidth();
		return this.contextWidth;
	}

	/**
	 * Returns true only when a visible menu began its slide-out, which lets backPressed treat the
	 * key as used.
	 */
	final boolean hideMenuAnimated() {
		if (this.menuLayout != null
		        && this.menuLayout.getVisibility() == View.VISIBLE) {
			Animation mainMenuAnim = AnimationUtils.loadAnimation(this,
			        R.anim.move_down_out);

			mainMenu.setAnimation(mainMenuAnim);
			// 绑定动画监听类，用于监听动画的结束
			mainMenuAnim.setAnimationListener(new animationEndHandler(this));
			mainMenuAnim.startNow(); // 开始动画！
			mainMenu.setVisibility(View.INVISIBLE);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Lowest SDK level at which checkSleepTimer cycles the wake lock.
	 */
	private static int wakeLockMinSdk = 9;
	private int notificationId = 199935001;
	private PowerManager.WakeLock wakeLock = null;
	private long sleepCounterTotal = 0;
	private long lastWakeTime = 0;
	private boolean unusedNotifyFlag = false;
	private boolean wakeLockSuspended = false;
	private int idleCounter = 0;
	private boolean sleepLogged = false;

	private SeekBar.OnSeekBarChangeListener audioListener = new audioManagerListener(this);
	private SeekBar.OnSeekBarChangeListener volumeSeekListener = new volumeBarSeekListener(this);
	private AudioManager audioManager = null;
	/**
	 * Time of the last user action; updatePlaybackProgress stays idle for 2 s after it.
	 */
	long lastClickTime = 0;

	final synchronized void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 * Called on each timer tick. The counter grows only in the background, and one analytics event
	 * fires after 3000 idle ticks. With the sleep button selected, the lock is released once the
	 * counter passes 2 and taken again once it passes 31, resetting the counter each time: held
	 * about 3 ticks, then off 31.
	 */
	final void checkSleepTimer() {
		idleCounter++;
		if (!inBackground)
			idleCounter = 0;

		if (!sleepLogged && idleCounter > 3000) {
			sleepLogged = true;
			if (getVersion() < wakeLockMinSdk)
				MobclickAgent.onEvent(this, "sleeplong");
			else
				MobclickAgent.onEvent(this, "sleeplong23");
		}

		if (getVersion() >= wakeLockMinSdk && sleepButton != null
		        && sleepButton.isSelected()
		        && (wakeLock != null || wakeLockSuspended)) {
			sleepCounterTotal++;
			if (wakeLock == null) {
				if (idleCounter > 30) {
					if (wakeLockSuspended) {
						wakeLockSuspended = false;
						acquireWakeLock();
						utility.Log("", "Acquire " + idleCounter + " "
						        + sleepCounterTotal);
						idleCounter = 0;
					}
					lastWakeTime = System.currentTimeMillis();
				}
			} else if (idleCounter > 2) {
				wakeLockSuspended = true;
				releaseWakeLock();
				utility.Log("", "Release Acquire " + idleCounter + " "
				        + sleepCounterTotal);
				idleCounter = 0;
			}
		}
	}

	/**
	 * Opens the main screen only if that activity's own static instance is alive.
	 */
	final void openMainActivity() {
		if (mainActivity.s_MainActivity != null) {
			Intent localIntent = new Intent();
			localIntent.setClass(this, mainActivity.class);
			startActivity(localIntent);
		}
	}

}
