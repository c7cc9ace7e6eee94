/*
 * Hosts a book reader view that shows either a local text file, paged through TextFileLoader, or
 * web chapters fetched through EsouParser on background threads, and reads the shown text aloud
 * through the shared TTSEngine. NextPage, PrePage and SeekPage first try to move within the text
 * held by MyTextView; otherwise they change currentPage and either render a local page at once
 * with renderPage or start a LoadChapterThread whose result is posted back to messageHandler.
 * Label, seek bar and gallery refreshes are posted to the handler or to views as runnables that
 * hold this view. The reading position is kept through DownloadData as a "page,0,offset" string
 * keyed by mode and title; saveLastPlay writes it and restoreState reads it back. A static
 * registry of live activities lets loader results and delayed work be dropped once OnDestroy has
 * unregistered the host.
 */
package com.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.EsouChaterDataHandle;
import com.base.EsouParser;
import com.base.EsuoTitle;
import com.base.umengutility;
import com.mbook.TTSEngine;
import com.zalratec.MyTextView;
import com.zalratec.TTsTextParser;
import com.zalratec.TextFileLoader;
import com.ts.player.DownloadData;
import com.ts.player.R;
import com.ts.player.TitleInfo;
import com.ts.player.mainActivity;
import com.ts.player.utility;
import com.melritix.ChapterReaderActivity;

import java.util.Hashtable;
import java.util.List;

public class ChapterReadView extends RelativeLayout {
   /**
    * Set by renderPage when a local page is empty or is not being played; canPlayNext counts calls
    * while it is set and clears it after enough of them.
    */
   private boolean pageLoaded = false;
   /**
    * Cleared by resetPlayState; while true, canPlayNext never reports that the next page may be
    * played.
    */
   private boolean pendingLoad = false;
   /**
    * Counted by tickProgressDialog; the progress dialog is dismissed once this passes 20.
    */
   private int progressTicks = 0;
   /**
    * Counts canPlayNext calls made while pageLoaded is set; above 5 it resets and clears
    * pageLoaded.
    */
   private int waitTicks = 0;
   /**
    * Static, so the choice between MyTextView and WebView holds for every instance at once.
    */
   public static boolean mbUsingTxtReader = true;
   ViewGroup contentContainer = null;
   TextView hintView = null;
   ImageView loadingImage = null;
   MyTextView textReader = null;
   long timestamp = 0L;
   public final int MSG_TOGLECONTROL = 21;
   Activity hostActivity = null;
   ProgressDialog progressDialog = null;
   Handler messageHandler = new ReadViewHandler(this);
   int msgAutoSave = 20000;
   /**
    * Static message code and delay in milliseconds for the deferred seek bar update;
    * setSeekProgress and resetControlTimers remove any pending one before sending a new one.
    */
   static int msgSeekUpdate = 2;
   /**
    * Milliseconds before the hide-control message fires, restarted by each resetControlTimers
    * call.
    */
   private int hideDelay = 3000;
   static int seekUpdateDelay = 2000;
   int msgDismiss = 1;
   int msgInit = 3;
   int msgHideControl = 4;
   /**
    * Character offset into the current page text where speech resumes; reset to 0 when the page or
    * chapter changes, and stored as the third field of the saved position.
    */
   int lastPlayOffset = 0;
   /**
    * Page count of the local file from TextFileLoader, or the title's chapter_count in web mode;
    * it bounds SeekPage and is the seek bar maximum.
    */
   int chapterCount = 0;
   /**
    * Compared with currentPage / 30 in back(); for example, page 65 is in group 2, so the bookmark
    * list is offered only when groupIndex is 2.
    */
   int groupIndex = 0;
   /**
    * One-based in local mode, where restoreState raises it to at least 1.
    */
   int currentPage = 1;
   EsouChaterDataHandle.EsuoChaterItem currentChapter = null;
   EsuoTitle currentTitle = null;
   boolean localTxtMode = false;
   SeekBar seekBar = null;
   boolean isLoading = false;
   private String localTxtPath = "";
   private String titleName = "";
   private TextView titleView = null;
   TextView notifyView = null;
   TextView pageView = null;
   TextView progressView = null;
   TextView totalView = null;
   private View prevZone = null;
   private View nextZone = null;
   ImageButton playButton = null;
   ListView chapterList = null;
   ListView bookmarkList = null;
   List bookmarkItems = null;
   ChapterReadAdapter bookmarkAdapter = null;
   private ChapterListAdapter chapterAdapter = null;
   private MenuDialog menuDialog = null;
   Handler rootHandler = null;
   private View.OnClickListener viewClickListener = new ChapterReadClickListener(this);
   private Gallery chapterGallery = null;
   private GalleryAdapter galleryAdapter = null;
   ViewGroup rootContainer = null;
   /**
    * Set to true before resetControlTimers moves the gallery selection itself.
    */
   boolean skipSelectEvent = true;
   View.OnClickListener clickListener = new ChapterReadNoOpClickListener(this);
   private MenuDialog.MenuListener menuListener = new MenuClickListener(this);
   WebView webView = null;
   String pageText = "";
   boolean isPlaying = false;
   private boolean autoAdvance = true;
   TTsTextParser.PlayingText playingText = null;
   String currentUrl = "";
   /**
    * Page of the last text actually shown, or -1 while nothing has been shown; saveLastPlay writes
    * no position and makes no bookmark while it is -1.
    */
   private int lastSavedPage = -1;
   /**
    * Time in milliseconds of the last automatic save, used to throttle autoSaveProgress.
    */
   private long lastSaveTime = 0L;
   // Activities whose reader view is still alive, keyed by their string form; the load threads
   // read it too, so it is a synchronized table
   private static Hashtable registeredActivities = new Hashtable();

   /**
    * True once OnDestroy has removed the activity's string key, or if it was never registered;
    * background callbacks check this before touching the UI.
    */
   static boolean isActivityUnregistered(Activity activity) {
      return !registeredActivities.containsKey("" + activity);
   }

   /**
    * The value "1" only marks presence; lookups use the key alone.
    */
   private static void registerActivity(Activity activity) {
      registeredActivities.put("" + activity, "1");
   }

   /**
    * Open mode and local path are read from ChapterReaderActivity's static fields before
    * initViews, because initViews calls restoreState in local mode and that needs localTxtPath.
    * The activity is registered only after initViews has returned.
    */
   public ChapterReadView(Context context, MenuDialog dialog, EsuoTitle title) {
      super(context);
      this.hostActivity = (Activity)context;
      utility.Log("", "Load ChapterReadView return  " + context);
      this.menuDialog = dialog;
      this.localTxtMode = false;
      if(ChapterReaderActivity.sOpenMode == ChapterReaderActivity.OPENMODE_TXT) {
         this.localTxtMode = true;
         this.localTxtPath = ChapterReaderActivity.sLocalTxtName;
         this.titleName = ChapterReaderActivity.sstrTitleName;
      }

      this.currentTitle = title;
      this.initViews();
      registerActivity(this.hostActivity);
   }

   /**
    * The cast fails with ClassCastException unless the context is a mainActivity. With no title
    * given and local mode off, initViews only wires the views and does not restore or count
    * chapters.
    */
   public ChapterReadView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.hostActivity = (mainActivity)context;
      this.initViews();
      registerActivity(this.hostActivity);
   }

   /**
    * Packs seven comma-separated fields: chapter name, name, gid, nid, chapter_count, status and
    * author. Commas are removed from the text fields so Str2EsInfo splits back into the same
    * seven; for example, the name "A,B" is stored as "AB". A null title gives null.
    */
   public static String EsInfo2Str(EsuoTitle title) {
      String result;
      if(title == null) {
         result = null;
      } else {
         result = title.mCurChapterName.replace(",", "") + "," + title.name.replace(",", "") + "," + title.gid
               + "," + title.nid + "," + title.chapter_count + "," + title.status + "," + title.author.replace(",", "");
      }

      return result;
   }

   /**
    * Inverse of EsInfo2Str. It needs at least seven fields, ignores any extra ones, and returns
    * null if any numeric field fails to parse; for example, "Ch1,Book,3,42,100,1,Auth" gives gid
    * 3, nid 42, chapter_count 100 and status 1.
    */
   public static EsuoTitle Str2EsInfo(String text) {
      EsuoTitle result = null;
      if(text != null) {
         EsuoTitle title = new EsuoTitle();
         String[] parts = text.split(",");
         if(parts.length >= 7) {
            title.mCurChapterName.replace(",", "");
            title.mCurChapterName = parts[0];
            title.name = parts[1];

            try {
               title.gid = Integer.parseInt(parts[2]);
               title.nid = Integer.parseInt(parts[3]);
               title.chapter_count = Integer.parseInt(parts[4]);
               title.status = Integer.parseInt(parts[5]);
               title.author = parts[6];
               result = title;
            } catch (Exception e) {
               // malformed numbers leave the result null
            }
         }
      }

      return result;
   }

   /**
    * Yields 0 for null or non-numeric text; for example, "12a" gives 0 and "12" gives 12.
    */
   public static int String2Int(String text) {
      int value = 0;

      try {
         value = Integer.parseInt(text);
      } catch (Exception e) {
         // not a number: keep 0
      }

      return value;
   }

   /**
    * A bookmark is written through the same path as the last-play record, with the bookmark flag
    * set.
    */
   public void addBookmark() {
      this.saveLastPlay(true);
   }

   /**
    * Never true on the last page, and always true otherwise in local mode. In web mode, a set
    * pageLoaded holds playback back: waitTicks goes from 0 to 6 over six calls that all return
    * false, then the seventh call resets it, clears pageLoaded and returns true, unless
    * pendingLoad is set or autoAdvance is off.
    */
   final boolean canPlayNext() {
      boolean result = false;
      utility.Log("", "CanPlayNext " + this.isLastPage() + " " + this.pageLoaded + " " + this.pendingLoad + " " + this.autoAdvance);
      if(!this.isLastPage()) {
         if(this.localTxtMode) {
            result = true;
         } else {
            if(this.pageLoaded && this.progressDialog != null) {
               this.progressDialog.dismiss();
            }

            if(this.waitTicks > 5) {
               this.waitTicks = 0;
               this.pageLoaded = false;
               this.autoAdvance = true;
            } else if(this.pageLoaded) {
               ++this.waitTicks;
            }

            if(!this.pageLoaded && !this.pendingLoad && this.autoAdvance) {
               result = true;
            }
         }
      }

      return result;
   }

   /**
    * Returns whether the back press was consumed. With neither reader visible, it only steps from
    * the bookmark list back to the chapter list. With a reader showing, it goes to the bookmark
    * list when the current page is in groupIndex's block of 30 and the list loaded by
    * loadChapterList has entries; otherwise it goes to the chapter list.
    */
   public boolean back() {
      boolean handled = false;
      if(!this.localTxtMode) {
         // Local text mode never consumes back.
         if(this.webView.getVisibility() != View.VISIBLE && (this.textReader == null || this.textReader.getVisibility() != View.VISIBLE)) {
            if(this.bookmarkList.getVisibility() == View.VISIBLE) {
               this.bookmarkList.setVisibility(View.GONE);
               this.chapterList.setVisibility(View.VISIBLE);
               handled = true;
            }
         } else if(this.groupIndex != this.currentPage / 30 || this.bookmarkItems == null || this.bookmarkItems.size() <= 0) {
            this.webView.setVisibility(View.GONE);
            if(this.textReader != null) {
               this.textReader.setVisibility(View.GONE);
            }

            this.bookmarkList.setVisibility(View.GONE);
            this.chapterList.setVisibility(View.VISIBLE);
            handled = true;
         } else {
            this.webView.setVisibility(View.GONE);
            this.textReader.setVisibility(View.GONE);
            this.bookmarkList.setVisibility(View.VISIBLE);
            this.bookmarkAdapter.notifyDataSetChanged();
            handled = true;
         }
      }

      return handled;
   }

   /**
    * Does nothing once the host is unregistered. Removing msgDismiss stops an already scheduled
    * dismiss from running after this one.
    */
   final void dismissLoading() {
      if(!isActivityUnregistered(this.hostActivity)) {
         if(this.hostActivity != null) {
            if(this.progressDialog != null) {
               this.progressDialog.dismiss();
               if(this.messageHandler != null) {
                  this.messageHandler.removeMessages(this.msgDismiss);
               }
            }
         }
      }
   }

   /**
    * Unless nextChapter is set, first asks MyTextView for its next sub-page; if the reader is
    * still on currentPage, the resume offset follows the shown position, and playback restarts
    * from there. Otherwise the page advances while below chapterCount: a local page renders at
    * once, and a web page needs a loaded chapter and is fetched on a thread. The return value is
    * always 0.
    */
   public int NextPage(boolean nextChapter) {
      if(!nextChapter && mbUsingTxtReader && this.textReader != null && this.textReader.nextPage()) {
         if(this.textReader != null && this.textReader.getCurChapterPage() == this.currentPage) {
            this.lastPlayOffset = this.textReader.getCurShowpos();
            if(this.isPlaying) {
               TTSEngine.getInstance().PlayBlockText(this.pageText, this.lastPlayOffset);
            }
         }

         this.updateOnUi(false);
      } else {
         // Playback of a new page starts from its beginning.
         this.lastPlayOffset = 0;
         utility.Log("", "NextPage " + this.currentChapter + " " + this.currentPage + " " + this.chapterCount + " "
               + (this.currentTitle != null ? this.currentTitle.chapter_count : 0));
         if(this.localTxtMode || this.currentChapter != null) {
            if(this.localTxtMode && this.currentPage < this.chapterCount) {
               ++this.currentPage;
               this.renderPage(this.currentPage);
               this.scheduleProgressUpdate(this.currentPage);
            } else if(this.currentPage < this.chapterCount) {
               ++this.currentPage;
               this.loadChapterPage(this.currentPage);
            }
         }
      }

      return 0;
   }

   public void OnCloseControl() {
   }

   /**
    * A second call finds the host already unregistered and only logs. Unregistering first makes
    * pending loader results and handler work see the host as gone; then the position is saved and
    * speech is stopped. The activity argument is only logged.
    */
   public void OnDestroy(Activity activity) {
      if(isActivityUnregistered(this.hostActivity)) {
         utility.Log("", "Load OnDestroy return  ");
      } else {
         Activity host = this.hostActivity;
         registeredActivities.remove("" + host);
         utility.Log("", "Load OnDestroy " + activity);
         if(this.messageHandler != null) {
            this.messageHandler.removeMessages(this.msgInit);
            this.messageHandler.removeMessages(this.msgAutoSave);
            this.messageHandler.removeMessages(this.msgHideControl);
         }

         if(this.progressDialog != null) {
            this.progressDialog.dismiss();
         }

         this.saveLastPlay(false);
         this.OnStop();
         TTSEngine.getInstance().setOnEmptyListener(null);
      }
   }

   public int OnDownLoadFinish(TitleInfo info) {
      return 0;
   }

   public void OnOpenControl() {
      this.scheduleProgressUpdate(this.currentPage);
   }

   /**
    * Clears the page flags and registers the end-of-text listener, then queues the local page text
    * or the whole web chapter content from lastPlayOffset. If neither a local page nor a chapter
    * exists, Start runs with no new text queued.
    */
   public boolean OnPlay() {
      this.resetPlayState();
      this.isPlaying = true;
      TTSEngine.getInstance().setOnEmptyListener(new EmptyListener(this));
      if(this.localTxtMode) {
         TTSEngine.getInstance().PlayBlockText(this.pageText, this.lastPlayOffset);
      } else if(this.currentChapter != null) {
         TTSEngine.getInstance().PlayBlockText(this.currentChapter.content, this.lastPlayOffset);
      }

      TTSEngine.getInstance().Start(true);
      return true;
   }

   /**
    * Re-lays the text only while MyTextView is the visible reader.
    */
   public void OnResume() {
      if(this.textReader != null) {
         if(this.textReader.getVisibility() == View.VISIBLE) {
            this.textReader.ResetText();
         }
      }
   }

   /**
    * Captures the engine's current offset before stopping, so the next OnPlay or saveLastPlay
    * resumes at that spot. Queuing empty text clears what was queued, and the listener is detached
    * before Stop is called.
    */
   public void OnStop() {
      this.playingText = TTSEngine.getInstance().getCurPlayText();
      this.lastPlayOffset = this.playingText != null ? this.playingText.mnOffset : 0;
      utility.Log("", "mnLastPlayOffset " + this.lastPlayOffset);
      if(this.playButton != null) {
         this.playButton.post(new ResetSelectionRunnable(this));
      }

      this.resetPlayState();
      this.isPlaying = false;
      TTSEngine.getInstance().PlayBlockText("", 0);
      TTSEngine.getInstance().setOnEmptyListener(null);
      TTSEngine.getInstance().Stop();
   }

   /**
    * Mirrors NextPage: it tries MyTextView's previous sub-page first. In local mode it stops at
    * page 1 but still refreshes the progress display. In web mode it decrements while currentPage
    * is above 0, so page 0 can be requested.
    */
   public int PrePage() {
      if(mbUsingTxtReader && this.textReader != null && this.textReader.prePage()) {
         if(this.textReader != null && this.textReader.getCurChapterPage() == this.currentPage) {
            this.lastPlayOffset = this.textReader.getCurShowpos();
            if(this.isPlaying) {
               TTSEngine.getInstance().PlayBlockText(this.pageText, this.lastPlayOffset);
               utility.Log("", "mnLastPlayOffset2 " + this.lastPlayOffset);
            }
         }

         this.updateOnUi(false);
      } else {
         this.lastPlayOffset = 0;
         this.resetPlayState();
         if(this.localTxtMode || this.currentChapter != null) {
            if(this.localTxtMode) {
               if(this.currentPage > 1) {
                  --this.currentPage;
                  this.renderPage(this.currentPage);
               }

               this.scheduleProgressUpdate(this.currentPage);
            } else if(this.currentPage > 0) {
               --this.currentPage;
               this.loadChapterPage(this.currentPage);
            }
         }
      }

      return 0;
   }

   public int SeekPage(int page) {
      int result = 0;
      // Accepts 0 through chapterCount inclusive and returns -1 otherwise. In local mode the page
      // is rendered directly.
      if(page >= 0 && page <= this.chapterCount) {
         this.resetPlayState();
         utility.Log("", "SeekPage " + page + " " + this.chapterCount);
         if(this.localTxtMode) {
            this.currentPage = page;
            this.renderPage(page);
         } else {
            this.currentPage = page;
            this.loadChapterPage(this.currentPage);
         }
      } else {
         result = -1;
      }

      return result;
   }

   /**
    * With an anchor, the menu's y is the anchor's on-screen top plus 25 pixels; for example, an
    * anchor at y 300 places it at 325. Without one, the given y is used. The x and offsets are
    * passed through in both cases.
    */
   public void TogleMenu(View anchor, int x, int y, TitleInfo info, int[] offsets, boolean flag) {
      if(anchor != null) {
         this.menuDialog.setListener(this.menuListener, info);
         int[] location = new int[2];
         anchor.getLocationOnScreen(location);
         this.menuDialog.setPosition(x, location[1] + 25, offsets);
         this.menuDialog.show();
      } else {
         this.menuDialog.setListener(this.menuListener, info);
         this.menuDialog.setPosition(x, y, offsets);
         this.menuDialog.show();
      }

   }

   /**
    * While a dialog exists, calls 1 through 20 return early and the 21st dismisses it and resets
    * the count; with no dialog, the count is reset at once.
    */
   final void tickProgressDialog() {
      if(this.progressDialog != null) {
         ++this.progressTicks;
         if(this.progressTicks <= 20) {
            return;
         }

         this.progressDialog.dismiss();
      }

      this.progressTicks = 0;
   }

   /**
    * Ignores values at or below 0 or above the seek bar maximum; for example, seekBackward from
    * progress 1 asks for 0 and nothing happens. Removing then re-sending the update message means
    * rapid taps produce one update seekUpdateDelay milliseconds after the last tap.
    */
   final void setSeekProgress(int progress) {
      if(this.seekBar != null && progress <= this.seekBar.getMax() && progress > 0) {
         this.seekBar.setProgress(progress);
         this.resetControlTimers();
         this.messageHandler.removeMessages(msgSeekUpdate);
         this.messageHandler.sendEmptyMessageDelayed(msgSeekUpdate, seekUpdateDelay);
      }

   }

   /**
    * The argument only gates on being non-empty; the content shown and spoken is
    * currentChapter.content. Setting lastSavedPage here is what lets saveLastPlay record this
    * page. The reader seeks to the saved offset only when it is non-zero.
    */
   final void showChapterText(String text) {
      if(text != null && text.length() > 0) {
         utility.Log("", "NextPage ShowText ");
         this.lastSavedPage = this.currentPage;
         this.updateOnUi(false);
         if(this.webView != null) {
            StringBuffer html = new StringBuffer();
            html.setLength(0);
            html.append("<html>").append("<head>").append("<meta http-equiv=\"type-content\" content=\"text/html;charset=gb2312\"/>").append("<title>网页标题</title>").append("<style>").append("body{").append("font-size: 20px;").append(" color:#ff;}").append(" a:hover{color:#0000ff;}").append(" a:active{color:#ff0000;}").append("</style>").append("<body>");
            // MyTextView takes plain text and pages it itself; the HTML wrapper is only used in
            // the WebView branch.
            if(mbUsingTxtReader && this.textReader != null) {
               this.pageText = this.currentChapter.content;
               if(this.isPlaying) {
                  utility.Log("", "NextPage ShowText play");
                  TTSEngine.getInstance().PlayBlockText(this.pageText, this.lastPlayOffset);
                  utility.Log("", "mnLastPlayOffset3 " + this.lastPlayOffset);
               }

               this.textReader.setMyText(this.pageText, false, this.currentPage);
               utility.Log("", "myTextView.Seek " + this.lastPlayOffset);
               if(this.lastPlayOffset != 0) {
                  this.textReader.Seek(this.lastPlayOffset);
               }
            } else {
               this.pageText = this.currentChapter.content;
               if(this.isPlaying) {
                  utility.Log("", "NextPage ShowText play");
                  TTSEngine.getInstance().PlayBlockText(this.pageText, this.lastPlayOffset);
                  utility.Log("", "mnLastPlayOffset3 " + this.lastPlayOffset);
               }

               utility.Log("", "mnLastPlayOffset31 " + this.lastPlayOffset);
               html.append(this.pageText).append("</body>").append("</html>");
               this.webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
               this.webView.setBackgroundColor(0);
            }
         }
      }
   }

   /**
    * Local mode compares against the file's page count and web mode against the title's
    * chapter_count; for example, with 100 chapters, page 100 is the last. A null title is never
    * the last page.
    */
   private boolean isLastPage() {
      return this.localTxtMode ? this.currentPage >= this.chapterCount : this.currentTitle != null && this.currentTitle.chapter_count <= this.currentPage;
   }

   /**
    * Shows a fresh progress dialog through the handler, then schedules message `what` after delay
    * milliseconds. Nothing happens once the host is unregistered.
    */
   final void postLoadMessage(String title, String message, int what, int delay) {
      if(!isActivityUnregistered(this.hostActivity)) {
         if(this.hostActivity != null) {
            if(this.progressDialog != null) {
               this.progressDialog.dismiss();
            }

            if(this.messageHandler != null) {
               this.messageHandler.post(new ProgressDialogRunnable(this, title, message));
            }

            this.messageHandler.sendEmptyMessageDelayed(what, delay);
         }
      }
   }

   /**
    * Runs on the calling thread. TextFileLoader fills plainText and returns the page's HTML body,
    * and falls back to GBK when no coding is known. An empty page, or any page while not playing,
    * marks pageLoaded for canPlayNext. lastSavedPage moves only when the page has text, so an
    * empty page is never recorded as the position.
    */
   private void renderPage(int page) {
      this.updateOnUi(false);
      StringBuffer html = new StringBuffer();
      html.setLength(0);
      html.append("<html>").append("<head>").append("<meta http-equiv=\"type-content\" content=\"text/html;charset=gb2312\"/>").append("<title>网页标题</title>").append("<style>").append("body{").append("font-size: 20px;").append(" color:#ff;}").append("p {vertical-align: top; text-align: left; line-height:25px; padding-top:5px; padding-left:5px;}").append(" a:hover{color:#0000ff;}").append(" a:active{color:#ff0000;}").append("</style>").append("<body>");
      StringBuffer plainText = new StringBuffer();
      String coding = TextFileLoader.instance().getCoding();
      if(coding == null) {
         coding = "GBK";
      }

      html.append(TextFileLoader.instance().getPage(page, coding, plainText));
      this.pageText = plainText.toString();
      if(this.pageText.length() <= 0) {
         this.pageLoaded = true;
      } else {
         this.lastSavedPage = this.currentPage;
      }

      if(this.isPlaying) {
         TTSEngine.getInstance().PlayBlockText(this.pageText, this.lastPlayOffset);
         utility.Log("", "mnLastPlayOffset2 " + this.lastPlayOffset);
      } else {
         this.pageLoaded = true;
      }

      html.append("</body>").append("</html>");
      if(mbUsingTxtReader && this.textReader != null) {
         this.textReader.setMyText(this.pageText, false, this.currentPage);
         if(this.lastPlayOffset != 0) {
            this.textReader.Seek(this.lastPlayOffset);
         }
      } else {
         this.webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
         this.webView.setBackgroundColor(0);
      }

   }

   /**
    * Brings canPlayNext back to its initial state: nothing loaded, nothing pending, auto-advance
    * on.
    */
   private void resetPlayState() {
      this.pageLoaded = false;
      this.pendingLoad = false;
      this.autoAdvance = true;
   }

   /**
    * Writes either the last-play record, stamped with the time in seconds, or a bookmark with
    * last-play time 0, mnIsFinish 4 for local or 5 for web, and a fav level 10 or 100 above the
    * current maximum. Colons are stripped from the path or name before ": " is appended, so
    * restoreState can split the bookmark title on ':' back into the path. For example, page 12 and
    * offset 340 give the position "12,0,340".
    */
   private void saveLastPlay(boolean asBookmark) {
      TitleInfo info = new TitleInfo();
      if(this.localTxtMode) {
         info.mStrProvince = "txt";
         info.mStrCity = "local";
         info.mStrTitle = this.localTxtPath;
         // The offset comes from the text captured by OnStop; with no captured text it is 0.
         this.lastPlayOffset = this.playingText != null ? this.playingText.mnOffset : 0;
         if(asBookmark) {
            if(this.lastSavedPage == -1) {
               return;
            }

            info.mStrTitle = this.localTxtPath.replace(":", "") + ": 第" + this.lastSavedPage + "页" + " " + this.lastPlayOffset;
         }

         // saved position: page,0,offset
         if(this.lastSavedPage != -1) {
            info.mStrUrl = this.lastSavedPage + ",0," + this.lastPlayOffset;
         } else {
            info.mStrUrl = null;
         }

         if(asBookmark) {
            info.mnIsFinish = 4;
            info.mnLastPlayTime = 0;
            info.mnFavLevel = DownloadData.Instance().getMaxFavLevel(this.hostActivity) + 10;
            Toast.makeText(this.hostActivity, info.mStrTitle + "添加书签", Toast.LENGTH_SHORT).show();
         } else {
            info.mnLastPlayTime = (int)(System.currentTimeMillis() / 1000L);
         }

         DownloadData.Instance().UpdateOrInsert(this.hostActivity, info, false);
         utility.Log("", "SaveLastPlay()");
      } else if(this.currentTitle != null && this.currentChapter != null) {
         info.mStrProvince = "txt";
         info.mStrCity = "web";
         info.mStrTitle = this.currentTitle.name;
         this.lastPlayOffset = this.playingText != null ? this.playingText.mnOffset : 0;
         if(asBookmark) {
            if(this.lastSavedPage == -1 || this.currentTitle.name == null) {
               return;
            }

            info.mStrTitle = this.currentTitle.name.replace(":", "") + ": 第" + this.lastSavedPage + "页" + " " + this.lastPlayOffset;
         }

         if(this.lastSavedPage != -1) {
            info.mStrUrl = this.lastSavedPage + ",0," + this.lastPlayOffset;
            utility.Log("", "save for Seek1 " + info.mStrUrl);
         } else {
            info.mStrUrl = null;
         }

         this.currentTitle.mCurChapterName = this.currentChapter.chapter_name;
         info.mStrLocalUrl = EsInfo2Str(this.currentTitle);
         if(asBookmark) {
            info.mnIsFinish = 5;
            info.mnLastPlayTime = 0;
            info.mnFavLevel = DownloadData.Instance().getMaxFavLevel(this.hostActivity) + 100;
            Toast.makeText(this.hostActivity, info.mStrTitle + "添加书签", Toast.LENGTH_SHORT).show();
         } else {
            info.mnLastPlayTime = (int)(System.currentTimeMillis() / 1000L);
         }

         if(info.mStrUrl != null) {
            utility.Log("", "save for Seek2");
            DownloadData.Instance().UpdateOrInsert(this.hostActivity, info, false);
         }
      }

   }

   /**
    * Parses the chapter directory, then posts the list display to the handler only if items were
    * returned and the host is still registered.
    */
   final void loadChapterList(String url) {
      this.bookmarkItems = EsouParser.Instance().InitEsouChater(this.hostActivity, url);
      utility.Log("", "_LoadChapter Ok " + (this.bookmarkItems != null ? this.bookmarkItems.size() : 0) + " " + isActivityUnregistered(this.hostActivity));
      if(this.bookmarkItems != null && !isActivityUnregistered(this.hostActivity)) {
         if(this.chapterList != null) {
            this.messageHandler.post(new ChapterListShowRunnable(this));
         }
      }

   }

   /**
    * Only one of the two readers is shown, following mbUsingTxtReader; both lists are hidden.
    */
   final void showContentView() {
      if(mbUsingTxtReader && this.textReader != null) {
         this.textReader.setVisibility(View.VISIBLE);
      } else {
         this.webView.setVisibility(View.VISIBLE);
      }

      this.chapterList.setVisibility(View.GONE);
      this.bookmarkList.setVisibility(View.GONE);
   }

   /**
    * On failure the previously loaded chapter stays current, and a message is shown only when
    * DEBUG_MODE is below 2. On success the display is posted only if the host is registered and
    * the content is non-null.
    */
   final void loadChapterData(String url) {
      EsouChaterDataHandle.EsuoChaterItem item = EsouParser.Instance().InitEsouChaterData(this.hostActivity, url);
      if(item == null) {
         if(utility.DEBUG_MODE < 2) {
            mainActivity.ShowMessage("nextPage loaddata fail");
         }

         utility.Log("", "nextPage loaddata fail");
      } else {
         this.currentChapter = item;
         if(!isActivityUnregistered(this.hostActivity) && this.currentChapter != null && this.currentChapter.content != null) {
            this.messageHandler.post(new ChapterReadShowRunnable(this));
         }
      }

   }

   /**
    * The directory fetch runs on its own LoadChapterThread so the network parse stays off the UI
    * thread.
    */
   final void loadChapterUrl(String url) {
      new LoadChapterThread(this, new DirectoryDataLoadRunnable(this, url)).start();
   }

   /**
    * In local mode the title shows the file name after the last '/', but only when at least two
    * characters follow it; for example, "/sd/a.txt" shows "a.txt", while "/sd/x" keeps the whole
    * path. The page label includes MyTextView's sub-page, as in "12(3)/40". The web branch ends by
    * setting progress to currentPage whatever fromSeekBar is.
    */
   final void updateLabels(boolean fromSeekBar) {
      if(this.titleView != null) {
         if(this.localTxtMode && this.localTxtPath != null) {
            String fileName = this.localTxtPath;
            int lastIndexOf = this.localTxtPath.lastIndexOf("/", this.localTxtPath.length());
            if(lastIndexOf != -1 && lastIndexOf + 2 < this.localTxtPath.length()) {
               fileName = this.localTxtPath.substring(lastIndexOf + 1);
            }

            this.titleView.setText("书虫听吧    " + fileName);
            if(fromSeekBar) {
               this.progressView.setText("" + this.seekBar.getProgress());
               this.totalView.setText("" + this.chapterCount);
            } else {
               this.progressView.setText("" + this.currentPage);
               this.totalView.setText("" + this.chapterCount);
            }

            if(mbUsingTxtReader && this.textReader != null) {
               this.pageView.setText(this.currentPage + "(" + this.textReader.getCurSubPage() + ")/" + this.chapterCount);
            } else {
               this.pageView.setText(this.currentPage + "/" + this.chapterCount);
            }
         } else if(this.currentTitle != null && this.currentChapter != null) {
            if(fromSeekBar) {
               this.progressView.setText("" + this.seekBar.getProgress());
               this.totalView.setText("" + this.chapterCount);
            } else {
               this.progressView.setText("" + this.currentPage);
               this.totalView.setText("" + this.chapterCount);
            }

            if(mbUsingTxtReader && this.textReader != null) {
               this.pageView.setText(this.currentPage + "(" + this.textReader.getCurSubPage() + ")/" + this.currentChapter.chapter_count);
            } else {
               this.pageView.setText(this.currentPage + "/" + this.currentChapter.chapter_count);
            }

            this.totalView.setText("" + this.chapterCount);
            this.progressView.setText("" + this.currentPage);
            this.titleView.setText("书虫听吧    " + this.currentTitle.name + "_" + this.currentChapter.chapter_name);
         } else if(this.currentTitle != null && this.currentTitle.name != null) {
            this.titleView.setText("书虫听吧    " + this.currentTitle.name);
         }

      }
   }

   /**
    * Highlights the spoken text only while playing with MyTextView visible.
    */
   final void refreshPlayChange() {
      if(this.playingText != null && this.isPlaying && this.textReader != null && this.textReader.getVisibility() == View.VISIBLE) {
         this.textReader.OnPlayChange(this.playingText, this.currentPage);
      }

   }

   /**
    * Needs the seek bar and gallery found by setRootView. The gallery is zero-based and the seek
    * bar one-based, so progress 5 selects gallery item 4, and progress 0 leaves the gallery
    * unchanged.
    */
   final void resetControlTimers() {
      if(this.messageHandler != null) {
         this.messageHandler.removeMessages(msgSeekUpdate);
         this.messageHandler.removeMessages(this.msgHideControl);
         this.messageHandler.sendEmptyMessageDelayed(this.msgHideControl, this.hideDelay);
         this.messageHandler.sendEmptyMessageDelayed(msgSeekUpdate, seekUpdateDelay);
      }

      if(this.contentContainer != null) {
         this.contentContainer.post(new ControlHideRunnable(this));
      }

      if(this.seekBar.getProgress() > 0 && this.chapterGallery.getSelectedItemPosition() != this.seekBar.getProgress() - 1) {
         this.skipSelectEvent = true;
         this.chapterGallery.setSelection(this.seekBar.getProgress() - 1);
      }

   }

   final void seekForward() {
      if(this.seekBar != null) {
         this.setSeekProgress(this.seekBar.getProgress() + 1);
      }

   }

   final void seekBackward() {
      if(this.seekBar != null) {
         this.setSeekProgress(this.seekBar.getProgress() - 1);
      }

   }

   /**
    * Saves at most once per 20000 ms. Math.abs also lets a save through after the clock moves
    * backwards by that much.
    */
   final void autoSaveProgress() {
      long now = System.currentTimeMillis();
      if(Math.abs(now - this.lastSaveTime) >= 20000L) {
         this.lastSaveTime = now;
         this.saveLastPlay(false);
      }

   }

   /**
    * Local mode looks up the saved record under the path as given, then drops a ":..." suffix such
    * as one from a bookmark title, loads the file, and retries the lookup under the bare path. A
    * position needs at least two fields, and the third is the offset; for example, "12,0,340"
    * gives page 12 and offset 340. Web mode looks up the record only when titleName contains the
    * title's name, and seeks only to a non-zero page; the second field is only logged.
    */
   final void restoreState() {
      TitleInfo info = null;
      int savedIndex = 0;
      if(this.localTxtMode) {
         this.chapterList.setVisibility(View.GONE);
         this.bookmarkList.setVisibility(View.GONE);
         if(mbUsingTxtReader && this.textReader != null) {
            this.textReader.setVisibility(View.VISIBLE);
         } else {
            this.webView.setVisibility(View.VISIBLE);
         }

         if(this.localTxtPath != null) {
            TitleInfo titleInfo = DownloadData.Instance().getTitleInfo(null, "txt", "local", this.localTxtPath);
            String[] pathParts = this.localTxtPath.split(":");
            if(pathParts.length == 2) {
               this.localTxtPath = pathParts[0];
            }

            TextFileLoader.instance().loadFile(this.localTxtPath);
            this.chapterCount = TextFileLoader.instance().getTotalPage();
            if(titleInfo == null) {
               titleInfo = DownloadData.Instance().getTitleInfo(null, "txt", "local", this.localTxtPath);
            }

            if(titleInfo != null && titleInfo.mStrUrl != null) {
               String[] parts = titleInfo.mStrUrl.split(",");
               if(parts != null && parts.length >= 2) {
                  this.currentPage = String2Int(parts[0]);
                  this.lastSavedPage = this.currentPage;
                  if(parts.length >= 3) {
                     this.lastPlayOffset = String2Int(parts[2]);
                  }
               }
            }

            // A missing or zero saved page opens page 1.
            this.currentPage = Math.max(1, this.currentPage);
            this.renderPage(this.currentPage);
         }
      } else if(this.currentTitle != null) {
         this.chapterCount = this.currentTitle.chapter_count;
         if(this.titleName == null || this.titleName.length() <= 0) {
            this.titleName = this.currentTitle.name;
         }

         if(this.titleName != null && this.titleName.contains(this.currentTitle.name)) {
            info = DownloadData.Instance().getTitleInfo(null, "txt", "web", this.titleName);
         }

         if(info != null && info.mStrUrl != null) {
            String[] parts = info.mStrUrl.split(",");
            if(parts != null && parts.length >= 2) {
               this.currentPage = String2Int(parts[0]);
               this.lastSavedPage = this.currentPage;
               savedIndex = String2Int(parts[1]);
               if(parts.length >= 3) {
                  this.lastPlayOffset = String2Int(parts[2]);
                  utility.Log("", "setview Seek mnLastPlayOffset " + this.lastPlayOffset);
               }
            }

            utility.Log("", "SeekPage " + this.currentPage + " " + savedIndex);
            if(this.currentPage != 0) {
               utility.Log("", "SeekPage " + this.currentPage);
               this.SeekPage(this.currentPage);
            }
         }
      }

   }

   /**
    * The data URL is built from the page and the title's nid; play flags are cleared before the
    * load thread starts.
    */
   final void loadChapterPage(int page) {
      if(this.currentTitle != null) {
         String chapterDataUrl = EsouParser.Instance().getChapterDataUrl(page, this.currentTitle.nid);
         utility.Log("", "SeekPage LoadChapterData " + page + " " + chapterDataUrl);
         this.resetPlayState();
         new LoadChapterThread(this, new ChapterDataLoadRunnable(this, chapterDataUrl)).start();
      }

   }

   /**
    * Posted rather than called directly, so loader threads and the UI thread can both request a
    * refresh.
    */
   final void updateOnUi(boolean fromSeekBar) {
      if(this.messageHandler != null) {
         this.messageHandler.post(new PageUpdateRunnable(this, fromSeekBar));
      }

   }

   /**
    * The controls live in a separate root. Nothing is wired unless the seek bar is found there.
    * The gallery selection is currentPage - 1 and is skipped for page 0.
    */
   public void setRootView(ViewGroup root, Handler handler) {
      if(root != null) {
         this.rootHandler = handler;
         this.seekBar = (SeekBar)root.findViewById(R.id.read_seekbar);
         if(this.seekBar != null) {
            this.rootContainer = (ViewGroup)root.findViewById(R.id.read_root);
            this.titleView = (TextView)root.findViewById(R.id.title_text);
            this.notifyView = (TextView)root.findViewById(R.id.read_notify);
            this.pageView = (TextView)root.findViewById(R.id.read_page);
            this.progressView = (TextView)root.findViewById(R.id.read_progress);
            this.totalView = (TextView)root.findViewById(R.id.read_total);
            this.playButton = (ImageButton)root.findViewById(R.id.playbutton);
            this.chapterGallery = (Gallery)root.findViewById(R.id.read_gallery);
            this.seekBar.setMax(this.chapterCount);
            this.seekBar.setProgress(this.currentPage);
            this.galleryAdapter = new GalleryAdapter(this);
            this.chapterGallery.setAdapter(this.galleryAdapter);
            this.chapterGallery.setUnselectedAlpha(0.7F);
            this.chapterGallery.setSpacing(2);
            if(this.notifyView != null) {
               this.notifyView.setText(umengutility.instance().getNotifyMessage());
            }

            if(this.currentPage != 0) {
               this.chapterGallery.setSelection(this.currentPage - 1);
            }

            this.chapterGallery.setOnTouchListener(new GalleryTouchListener(this));
            this.chapterGallery.setOnItemSelectedListener(new GallerySelectListener(this));
            this.seekBar.setOnSeekBarChangeListener(new SeekChangeListener(this));
            this.scheduleProgressUpdate(this.currentPage);
         }
      }
   }

   /**
    * Inflates the layout into this view and hides both readers until content exists. Local mode
    * restores and renders the file synchronously here; web mode only takes chapterCount from the
    * title. msgInit is sent 2000 ms later to continue setup.
    */
   private void initViews() {
      this.loadingImage = (ImageView)LayoutInflater.from(this.hostActivity).inflate(R.layout.chapter_read_page, this).findViewById(R.id.read_loading);
      this.loadingImage.setVisibility(View.GONE);
      this.chapterList = (ListView)this.findViewById(R.id.read_chapter_list);
      this.bookmarkList = (ListView)this.findViewById(R.id.read_bookmark_list);
      this.findViewById(R.id.read_hidden1).setVisibility(View.GONE);
      this.contentContainer = (ViewGroup)this.findViewById(R.id.read_content);
      this.hintView = (TextView)this.findViewById(R.id.read_hint);
      this.prevZone = this.findViewById(R.id.read_prev_zone);
      this.nextZone = this.findViewById(R.id.read_next_zone);
      this.chapterList.setBackgroundColor(536870912);
      this.bookmarkList.setBackgroundColor(536870912);
      this.webView = (WebView)this.findViewById(R.id.read_web);
      this.textReader = (MyTextView)this.findViewById(R.id.read_text);
      this.webView.setVisibility(View.GONE);
      this.textReader.setVisibility(View.GONE);
      this.findViewById(R.id.read_hidden2).setVisibility(View.GONE);
      this.chapterAdapter = new ChapterListAdapter(this);
      this.chapterList.setAdapter(this.chapterAdapter);
      this.chapterList.setOnItemClickListener(new ChapterListItemClickListener(this));
      this.bookmarkList.setOnItemClickListener(new BookmarkListItemClickListener(this));
      this.bookmarkAdapter = new ChapterReadAdapter(this);
      this.bookmarkList.setAdapter(this.bookmarkAdapter);
      this.bookmarkList.setVisibility(View.GONE);
      this.prevZone.setOnClickListener(new ReadViewClickListener(this));
      this.nextZone.setOnClickListener(new RightZoneClickListener(this));
      this.prevZone.setVisibility(View.GONE);
      this.nextZone.setVisibility(View.GONE);
      if(this.localTxtMode) {
         this.restoreState();
      } else if(this.currentTitle != null) {
         this.chapterCount = this.currentTitle.chapter_count;
      }

      this.textReader.SetScallListener(new ScrollListener(this));
      this.updateOnUi(false);
      this.messageHandler.sendEmptyMessageDelayed(this.msgInit, 2000L);
   }

   /**
    * Posted to the seek bar so it runs on the UI thread after any pending layout.
    */
   private void scheduleProgressUpdate(int page) {
      if(this.seekBar != null) {
         this.seekBar.post(new ProgressRunnable(this, page));
      }

   }
}
