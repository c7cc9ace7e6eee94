/*
 * Starts mainActivity with a launcher intent, using the server and SD card folder that TestSupport
 * sets up, and waits for the configuration dialog to go. It then checks the first screen: four
 * screens with screen 1 current and its tab selected, the menu panel hidden, and the category
 * list. The list creates row views only once it has been measured and laid out, so the test sizes
 * it before reading row titles by index.
 */
package com.ts.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** mainActivity starts as the launcher starts it and shows its screens and the net-book categories. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherStartShowsScreensAndCategories() throws Exception {
		TestSupport.startServer();
		mainActivity activity = Robolectric.buildActivity(mainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		TestSupport.waitForConfig(activity);

		assertEquals(4, activity.scrollLayout.getChildCount());
		assertEquals(1, activity.scrollLayout.getCurScreen());
		assertTrue(activity.tabButton1.isSelected());
		assertFalse(activity.tabButton0.isSelected());
		assertEquals(View.GONE, activity.menuPanel.getVisibility());
		// Categories for mode "1" must already be stored before the rows are read.
		assertFalse(RtspData.Instance().getProvincs(activity, "1").isEmpty());

		ListView categories = (ListView) activity.findViewById(R.id.provinceListView);
		categories.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		// getChildAt counts from the first visible row, so all seven rows must fit into the 800 px
		// for child i to match expected[i].
		categories.layout(0, 0, 480, 800);
		String[] expected = { "有声小说", "相声", "书评", "百家讲坛", "儿童文学", "英语学习", "高质量睡眠" };
		assertEquals(expected.length, categories.getCount());
		for (int i = 0; i < expected.length; i++) {
			View row = categories.getChildAt(i);
			assertEquals(expected[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
		}
		// the configuration dialog closed as the catalogue loaded: no timeout comes after it
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		// Sixty seconds of looper time runs any pending timeout, and a null toast text means no
		// toast was shown in this test.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
