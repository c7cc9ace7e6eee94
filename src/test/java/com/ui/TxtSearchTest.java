/*
 * Drives the text-book search on the main screen under Robolectric, then follows a result into the
 * reader and into a chapter download. Before each test, start() calls TestSupport.startServer,
 * builds the launcher activity and waits for its configuration. search() switches tab, types a
 * keyword, presses search and polls until a given row shows. rows() lays the window out before
 * reading the list, because a ListView makes its row views only during layout. Started activities
 * are not run, so the tests read the intent Robolectric recorded and build DownloadChapter from
 * it.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melritix.ChapterReaderActivity;
import com.melritix.DownloadChapter;
import com.ts.player.DownloadData;
import com.ts.player.R;
import com.ts.player.TestSupport;
import com.ts.player.config;
import com.ts.player.mainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The text-book screen searches the stand-in novel service, opens and downloads books. */
@RunWith(RobolectricTestRunner.class)
public class TxtSearchTest {
	private mainActivity activity;
	/**
	 * The result list of the text search, holding pager rows and book rows together (see rows()).
	 */
	private ListView list;

	@Before
	public void start() throws Exception {
		TestSupport.startServer();
		activity = Robolectric.buildActivity(mainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		TestSupport.waitForConfig(activity);
		list = (ListView) activity.findViewById(R.id.txtResultList);
	}

	@Test
	public void searchPagesAndOpensTheReader() throws Exception {
		search("故事", "1. 山村故事");
		// Page 1 reads as a pager row, two book rows and another pager row; the numbers before the
		// titles keep counting across pages.
		assertEquals("[第1页, 1. 山村故事, 2. 海边故事, 第1页]", rows().toString());

		// The last child is the bottom pager row, whose second_btn moves to the next page; that
		// page holds only the third match.
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.second_btn).performClick();
		waitForRow("3. 旅人故事集");
		assertEquals("[第2页, 3. 旅人故事集, 第2页]", rows().toString());

		// Child 1 is the only book row on page 2, and with the list unscrolled its adapter
		// position is also 1.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChapterReaderActivity.class.getName(), started.getComponent().getClassName());
		// The reader takes its book from static fields, so the click must have set these before
		// starting it.
		assertEquals(ChapterReaderActivity.OPENMODE_WEB, ChapterReaderActivity.sOpenMode);
		assertEquals("旅人故事集", ChapterReaderActivity.sCurTitle.name);
		assertEquals(104, ChapterReaderActivity.sCurTitle.nid);
	}

	@Test
	public void rangeDownloadWritesTheChaptersInOrder() throws Exception {
		// The keyword is not in the title shown, so this match comes from a field other than the
		// book's name.
		search("林青", "1. 山村故事");
		// the row menu's "开始下载" opens the chapter ranges of the web book
		list.getChildAt(1).findViewById(R.id.arrow).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView items = (ListView) menu.findViewById(R.id.menuDialogList);
		// The menu's ListView gets item views only once its window is measured and laid out;
		// without this, getChildAt(2) is null.
		layout(menu.getWindow().getDecorView());
		assertEquals("开始下载", ((TextView) items.getChildAt(2)).getText().toString());
		items.performItemClick(items.getChildAt(2), 2, 2);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(DownloadChapter.class.getName(), started.getComponent().getClassName());

		// The range screen is built from the recorded intent so that it gets the same extras the
		// menu put there.
		DownloadChapter ranges = Robolectric.buildActivity(DownloadChapter.class, started).setup().get();
		final ListView rangeList = (ListView) ranges.findViewById(R.id.chapterlist);
		layout(ranges);
		assertEquals(1, rangeList.getChildCount());
		assertEquals("山村故事(1_32)", ((TextView) rangeList.getChildAt(0)).getText().toString());
		rangeList.performItemClick(rangeList.getChildAt(0), 0, 0);

		// The file is named after the range label, plus .txt, under the record folder.
		final String path = config.getRecordPath() + "/山村故事(1_32).txt";
		// The download finishes after the click returns, so the file is read only once
		// DownloadData holds a record for it.
		waitFor(() -> DownloadData.Instance().getTitleInfo(activity, "txt", "local", path) != null);
		assertEquals(1, DownloadData.Instance().getTitleInfo(activity, "txt", "local", path).mnIsFinish);
		String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		// A chapter is written as its heading, then its text, with CRLF line ends.
		assertTrue(text.startsWith("第1章 春雨\r\n三月的第一场雨落在山村。"));
		// Each heading must carry the next number from 1, and there must be 32 in all, so a
		// chapter that is lost, doubled or out of order fails here.
		Matcher heads = Pattern.compile("第(\\d+)章").matcher(text);
		int n = 0;
		while (heads.find())
			assertEquals(++n, Integer.parseInt(heads.group(1)));
		assertEquals(32, n);
	}

	private void search(String keyword, String firstRow) throws Exception {
		// Switches to the tab that holds editSearch and txtResultList.
		activity.findViewById(R.id.tabButton2).performClick();
		TextView edit = (TextView) activity.findViewById(R.id.editSearch);
		// the user types in the box, so it has the focus (Robolectric's activity keeps it apart)
		shadowOf(activity).setCurrentFocus(edit);
		edit.setText(keyword);
		activity.findViewById(R.id.btnSearch).performClick();
		waitForRow(firstRow);
	}

	private void waitForRow(final String row) throws Exception {
		waitFor(() -> rows().contains(row));
	}

	/** The rows as they show: a pager row's page number, or a book row's title. */
	private List<String> rows() {
		layout(activity);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Pager rows carry page_num and book rows carry title_txt; a row with neither would
			// throw here.
			TextView text = (TextView) row.findViewById(R.id.page_num);
			if (text == null)
				text = (TextView) row.findViewById(R.id.title_txt);
			texts.add(text.getText().toString());
		}
		return texts;
	}

	private static void layout(Activity a) {
		layout(a.getWindow().getDecorView());
	}

	private static void layout(View root) {
		// A fixed 480x800 window is used for every layout in these tests.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		// Fails with "timed out" when PlayListTest.waitFor returns false at its 20000 limit.
		assertTrue("timed out", PlayListTest.waitFor(done, 20000));
	}
}
