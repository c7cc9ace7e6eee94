/*
 * Robolectric tests that start mainActivity against TestSupport's server, go to the reader, and
 * check what it draws by rendering views into TextCanvas, which records drawText strings instead
 * of pixels. openLocalTxt writes a GBK file of numbered lines, so page breaks and spoken lines can
 * be asserted by number. openReader builds the started ChapterReaderActivity and keeps its
 * controller, so tearDown can close it. Speech is read from ShadowTextToSpeech and advanced with
 * step one looper task at a time, so each reported line can be seen.
 */
package com.melritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mbook.TTSEngine;
import com.ts.player.R;
import com.ts.player.TestSupport;
import com.ts.player.config;
import com.ts.player.mainActivity;
import com.ui.PlayListTest;
import com.zalratec.MyTextView;
import com.zalratec.MyTextView3;
import com.zalratec.TTsTextParser;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The reader as the user reaches it: a web book from the text-book screen, a local .txt from the play list;
 * and MyTextView3, the text view that lays out one page at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	/**
	 * Every generated line is 第, its number, then this text. In GBK a line is 26 bytes plus its
	 * digits, and CRLF adds 2.
	 */
	private static final String LINE = "行，山村的故事还在继续。";
	private mainActivity main;
	private ActivityController<ChapterReaderActivity> readerCtl;

	@After
	public void tearDown() {
		if (readerCtl != null)
			readerCtl.pause().stop().destroy();
		TTSEngine.getInstance().Destroy();
	}

	@Test
	public void webBookOpensChaptersTextAndNextPage() throws Exception {
		startMain();
		main.findViewById(R.id.tabButton2).performClick();
		EditText search = (EditText) main.findViewById(R.id.editSearch);
		shadowOf(main).setCurrentFocus(search);
		search.setText("山村");
		main.findViewById(R.id.btnSearch).performClick();
		final ListView results = (ListView) main.findViewById(R.id.txtResultList);
		waitFor(() -> results.getAdapter().getCount() > 2);
		click(results, 1);

		ChapterReaderActivity reader = openReader();
		ListView groups = (ListView) reader.findViewById(R.id.read_chapter_list);
		assertEquals(View.VISIBLE, groups.getVisibility());
		// The label reads file page, screen within it in brackets, then page count; here 2(1)/32
		// is screen 1 of chapter 2 out of 32.
		assertEquals(3, groups.getAdapter().getCount()); // back to the text, chapters 1-30, 31-32
		click(groups, 1);
		final ListView chapters = (ListView) reader.findViewById(R.id.read_bookmark_list);
		waitFor(() -> chapters.getVisibility() == View.VISIBLE);
		assertEquals(30, chapters.getAdapter().getCount());
		click(chapters, 0);
		final View text = reader.findViewById(R.id.read_text);
		waitFor(() -> text.getVisibility() == View.VISIBLE);
		ShadowLooper.idleMainLooper();
		final TextView title = (TextView) reader.findViewById(R.id.title_text);
		assertEquals("书虫听吧    山村故事_第1章 春雨", title.getText().toString());
		assertEquals("三月的第一场雨落在山村。石板路湿了，阿禾撑着旧伞去井边打水。", draw(text).all.toString());

		reader.findViewById(R.id.nextbutton).performClick();
		waitFor(() -> title.getText().toString().endsWith("第2章 井边"));
		assertEquals("井边的老槐树发了新芽。阿禾听见树上有鸟在叫，便多站了一会儿。", draw(text).all.toString());
		// The label reads file page, screen within it in brackets, then page count; here 2(1)/32
		// is screen 1 of chapter 2 out of 32.
		assertEquals("2(1)/32", ((TextView) reader.findViewById(R.id.read_page)).getText().toString());
	}

	@Test
	public void localTxtPagesAndReopensAtSavedPage() throws Exception {
		startMain();
		ChapterReaderActivity reader = openLocalTxt(400, "\r\n");
		TextView page = (TextView) reader.findViewById(R.id.read_page);
		View text = reader.findViewById(R.id.read_text);
		// 400 lines take 12290 bytes, which TextFileLoader cuts into two pages.
		assertEquals("1(1)/2", page.getText().toString());
		assertTrue(draw(text).all.toString().startsWith("第1" + LINE + "第2" + LINE));
		reader.findViewById(R.id.nextbutton).performClick();
		ShadowLooper.idleMainLooper();
		// The next button moves through the screens of the current file page before moving to the
		// next page.
		assertEquals("1(2)/2", page.getText().toString());
		assertFalse(draw(text).all.toString().startsWith("第1" + LINE));

		// the page bar dragged to its end: the last page shows once the bar is left alone
		SeekBar bar = (SeekBar) reader.findViewById(R.id.read_seekbar);
		long now = SystemClock.uptimeMillis();
		float end = bar.getWidth() - bar.getPaddingRight();
		// A press and release at the bar's right edge set it to its maximum; the 2.5 s idle lets
		// the reader's delayed jump run.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, end, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, end, bar.getHeight() / 2f, 0));
		ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
		assertEquals("2(1)/2", page.getText().toString());
		assertTrue(draw(text).all.toString().startsWith("第268" + LINE));
		String page2 = draw(text).all.toString();

		// back, "确定": the reader closes and the main screen comes back
		reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(reader.isFinishing());
		assertEquals(mainActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
		// Closed and cleared here, so tearDown does not close the same controller a second time.
		readerCtl.pause().stop().destroy();
		readerCtl = null;

		click((ListView) main.findViewById(R.id.fileListView), 0);
		reader = openReader();
		// Opening the same file again restores the page it was closed on.
		assertEquals("2(1)/2", ((TextView) reader.findViewById(R.id.read_page)).getText().toString());
		assertEquals(page2, draw(reader.findViewById(R.id.read_text)).all.toString());
	}

	@Test
	public void readAloudSpeaksThePageHighlightsAndGoesOnToTheNext() throws Exception {
		startMain();
		ChapterReaderActivity reader = openLocalTxt(400, "\r\n");
		final TextView page = (TextView) reader.findViewById(R.id.read_page);
		final View text = reader.findViewById(R.id.read_text);
		View play = reader.findViewById(R.id.playbutton);
		play.performClick();
		assertEquals("第1" + LINE, spoken().get(0));
		// the highlight follows the spoken line past the first screen of the page
		step(() -> draw(text).highlighted.toString().equals("第20" + LINE));
		assertTrue(((MyTextView) text).getCurSubPage() > 1);

		// at the end of page 1 it goes on with page 2
		step(() -> page.getText().toString().startsWith("2("));
		assertTrue(draw(text).all.toString().startsWith("第268" + LINE));
		step(() -> spoken().contains("第268" + LINE));
		assertEquals("第267" + LINE, spoken().get(spoken().indexOf("第268" + LINE) - 1));

		// The second click stops reading; five seconds of idling must add no spoken line.
		play.performClick();
		int count = spoken().size();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(count, spoken().size());
		assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isStopped());
	}

	@Test
	public void readAloudKeepsTheLastScreenForTheSentenceThatEndsTheText() throws Exception {
		startMain();
		// Forty lines fit one file page, so the text ends without a page turn.
		final MyTextView text = (MyTextView) openLocalTxt(40, "\r\n").findViewById(R.id.read_text);
		readerCtl.get().findViewById(R.id.playbutton).performClick();
		// no line break after line 40: its sentence ends the text, and its screen stays
		step(() -> draw(text).highlighted.toString().equals("第40" + LINE));
		// The current screen equals the screen count: the view stays on its last screen.
		assertEquals(text.getPageCounts(), text.getCurSubPage());
	}

	@Test
	public void fontSizeScreenChangesTheReadersTextSize() throws Exception {
		startMain();
		ChapterReaderActivity reader = openLocalTxt(25, ""); // one paragraph, wider than the screen
		View text = reader.findViewById(R.id.read_text);
		assertEquals(20f, draw(text).size, 0f); // the default for this screen size

		reader.findViewById(R.id.fontbutton).performClick();
		Intent started = shadowOf(reader).getNextStartedActivity();
		TextSizeActivity sizeScreen = Robolectric.buildActivity(TextSizeActivity.class, started).setup().get();
		SeekBar bar = (SeekBar) sizeScreen.findViewById(R.id.seekBar1);
		assertEquals(20, bar.getProgress());
		// Moving the bar to 36 is what the reader should apply on return.
		bar.setProgress(36);
		sizeScreen.findViewById(R.id.backbutton).performClick();
		assertTrue(sizeScreen.isFinishing());
		// Pause and resume make the reader take up the size chosen on the other screen.
		readerCtl.pause().resume();
		assertEquals(36f, draw(text).size, 0f);
		assertTrue(draw(text).right <= text.getWidth()); // the lines are cut for the new margins
	}

	/** MyTextView3 lays out one page at a time: on, back, and on with the speech. */
	@Test
	public void textView3PagesOnBackAndWithTheSpeech() {
		MyTextView3 view = new MyTextView3(Robolectric.buildActivity(Activity.class).setup().get(),
				Robolectric.buildAttributeSet().build());
		StringBuilder book = new StringBuilder();
		// 3000 letters with no space or line break, so the view must cut pages within a word.
		for (int i = 0; i < 3000; i++)
			book.append((char) ('a' + i % 26));
		String all = book.toString();
		view.setMyText(all, false);
		view.nextPage();
		String page1 = draw(view).all.toString();
		view.nextPage();
		String page2 = draw(view).all.toString();
		// Two turns give two adjacent slices from the start of the text.
		assertTrue(page1.length() > 0 && page2.length() > 0 && all.startsWith(page1 + page2));
		view.prePage();
		assertEquals(page1, draw(view).all.toString());

		TTsTextParser.PlayingText playing = new TTsTextParser.PlayingText();
		// A report for the last ten characters of page 1, ending exactly at the page end, must
		// turn the view to page 2.
		playing.mnOffset = page1.length() - 10;
		playing.mStrPlayText = all.substring(playing.mnOffset, page1.length());
		playing.mnNextLinePos = page1.length();
		view.OnPlayChange(playing);
		assertEquals(page2, draw(view).all.toString());
	}

	private void startMain() throws Exception {
		// The server must be up before mainActivity starts, since the tests wait on the config it
		// loads.
		TestSupport.startServer();
		main = Robolectric.buildActivity(mainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		TestSupport.waitForConfig(main);
	}

	/** Writes a GBK .txt of numbered lines, sep between them (none after the last); opens it from the play list's "本地文本". */
	private ChapterReaderActivity openLocalTxt(int lines, String sep) throws Exception {
		StringBuilder book = new StringBuilder();
		for (int i = 1; i <= lines; i++)
			book.append(i > 1 ? sep : "").append("第").append(i).append(LINE);
		File file = new File(config.s_strSdcardPath, "book.txt");
		Files.write(file.toPath(), book.toString().getBytes("GBK"));
		main.findViewById(R.id.tabButton0).performClick();
		click((ListView) main.findViewById(R.id.tabListView), 5);
		click((ListView) main.findViewById(R.id.fileListView), 0);
		return openReader();
	}

	/** The reader the main screen started, run until message 26 has built its read view. */
	private ChapterReaderActivity openReader() {
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ChapterReaderActivity.class.getName(), started.getComponent().getClassName());
		readerCtl = Robolectric.buildActivity(ChapterReaderActivity.class, started).setup();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		return readerCtl.get();
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		assertTrue("timed out", PlayListTest.waitFor(done, 20000));
	}

	/** Runs the main looper one task at a time, as speech reports one line after the other. */
	private static void step(Callable<Boolean> done) throws Exception {
		// At most 5000 tasks, then the assertion below fails if the state was never reached.
		for (int i = 0; i < 5000 && !done.call(); i++)
			ShadowLooper.runMainLooperOneTask();
		assertTrue("not reached", done.call());
	}

	private static List<String> spoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
	}

	private static void click(ListView list, int row) {
		// A real row view is passed, so item click listeners that read the row get one.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/** What a view draws: all its characters, those in MyTextView's highlight colour, the text size. */
	private static TextCanvas draw(View view) {
		TextCanvas canvas = new TextCanvas();
		view.draw(canvas);
		return canvas;
	}

	private static final class TextCanvas extends Canvas {
		final StringBuilder all = new StringBuilder();
		final StringBuilder highlighted = new StringBuilder();
		float size = 0;
		float right = 0;

		TextCanvas() {
			// The 480×800 bitmap gives the canvas a size for the view to draw into.
			super(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
			all.append(text, index, count);
			// Only text drawn in this colour counts as highlighted.
			if (paint.getColor() == 0xFF2270A4)
				highlighted.append(text, index, count);
			size = paint.getTextSize();
			// The widest right edge drawn, compared with the view width in the font test.
			right = Math.max(right, x + paint.measureText(text, index, count));
		}
	}
}
