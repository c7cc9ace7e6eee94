/*
 * Launches mainActivity with the launcher intent and waits for configuration, then lays out the
 * window's decor view at 480 by 800. It prints the visible texts and draws the view into a PNG.
 * NATIVE graphics mode makes Bitmap and Canvas render real pixels, which the image needs.
 * printTexts walks the visible tree depth first, adding one space of indent per level.
 */
package com.ts.player;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs mainActivity as the launcher starts it, with the stand-in server behind the proxy
 * setting, then prints what the first screen shows and writes it to target/start-screen.png.
 * Run it with: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		mainActivity activity = Robolectric.buildActivity(mainActivity.class, launch).setup().get();
		TestSupport.waitForConfig(activity);
		ShadowLooper.idleMainLooper();

		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		// Without measure and layout every view has zero size, so the texts would print but the
		// bitmap would stay blank.
		root.layout(0, 0, 480, 800);
		System.out.println("== first screen texts:");
		printTexts(root, "");
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the JVM's working directory, and FileOutputStream
		// overwrites an existing file.
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screen written to " + png.getAbsolutePath());
	}

	private static void printTexts(View v, String indent) {
		// A view that is not VISIBLE is skipped along with its whole subtree.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(indent + ((TextView) v).getText());
		// A ScrollLayout holds every screen as a child, so only the child at getCurScreen is
		// walked.
		if (v instanceof com.ui.ScrollLayout) {
			// only the screen that shows
			printTexts(((ViewGroup) v).getChildAt(((com.ui.ScrollLayout) v).getCurScreen()), indent + " ");
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				printTexts(g.getChildAt(i), indent + " ");
		}
	}
}
