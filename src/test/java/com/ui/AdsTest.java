/*
 * Tests localAdView, the ad strip inside adLayout: what it shows, and how it rotates between the
 * mobwin view and the air layout as looper seconds pass. It also tests how playerAcitivity
 * rebuilds its six ad slots. start keeps the ActivityController so a test can pause and resume the
 * activity. tick runs the looper one second at a time, and ticksUntil counts ticks until
 * adShowState reaches a value, stopping at 60.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.adview.AdViewLayout;
import com.ts.player.R;
import com.ts.player.TestSupport;
import com.ts.player.mainActivity;
import com.ts.player.playerAcitivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The ad strip of the stand-in ads, its rotation, and the player screen's ad slots. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private ActivityController<mainActivity> controller;
	private mainActivity activity;
	private localAdView strip;

	@Before
	public void start() throws Exception {
		TestSupport.startServer();
		controller = Robolectric.buildActivity(mainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		activity = controller.get();
		TestSupport.waitForConfig(activity);
		// The strip is the first child of adLayout.
		strip = (localAdView) ((ViewGroup) activity.findViewById(R.id.adLayout)).getChildAt(0);
	}

	@Test
	public void stripShowsStandInsAndPlayerRebuildsItsAds() {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(strip.mobwinAdView.isShown());
		assertTrue(strip.airAdLayout.isShown());

		// btnD starts playerAcitivity; the intent it started is then built into a running
		// activity.
		activity.findViewById(R.id.btnD).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(playerAcitivity.class.getName(), started.getComponent().getClassName());
		playerAcitivity player = Robolectric.buildActivity(playerAcitivity.class, started).setup().get();
		int[] slots = {R.id.ll_beauty, R.id.ll_adsview1, R.id.LinearLayout_adsview2,
				R.id.LinearLayout_adsview3, R.id.LinearLayout_adsview4, R.id.LinearLayout_adsview5};
		View[] before = new View[slots.length];
		for (int i = 0; i < slots.length; i++)
			before[i] = ((ViewGroup) player.findViewById(slots[i])).getChildAt(0);
		localAdView oldStrip = (localAdView) before[0];
		assertTrue(oldStrip.container.getChildCount() > 0);

		// Each slot must then hold exactly one child, a new view of the same class as before.
		player.findViewById(R.id.clearViewsBtn).performClick();
		for (int i = 0; i < slots.length; i++) {
			ViewGroup slot = (ViewGroup) player.findViewById(slots[i]);
			assertEquals(1, slot.getChildCount());
			assertNotSame(before[i], slot.getChildAt(0));
			assertSame(before[i].getClass(), slot.getChildAt(0).getClass());
		}
		// the replaced strip no longer rotates
		assertFalse(oldStrip.handler.hasMessages(20));
	}

	@Test
	public void rotationWaitsWhilePausedThenTakesTurns() {
		controller.pause();
		// Thirty ticks while paused leave the state at LAYOUT_TOP and localTicks at 0, so counting
		// waits for resume.
		tick(30);
		assertEquals(localAdView.LAYOUT_TOP, strip.adShowState);
		assertEquals(0, strip.localTicks);
		controller.resume();

		// the air ad takes over once the local one has had more than 10 ticks, gives way after more
		// than 15 of its own, and once shown it waits more than 15 ticks to come back
		assertEquals(12, ticksUntil(2));
		// While the state is 2 the air layout hangs in the strip's container; at state 1 it is
		// detached again.
		assertSame(strip.container, strip.airLayout.getParent());
		assertEquals(16, ticksUntil(1));
		assertEquals(null, strip.airLayout.getParent());
		assertEquals(16, ticksUntil(2));
	}

	@Test
	@Config(qualifiers = "w240dp-h320dp-hdpi")
	public void tallAdIsClampedToTheStripHeight() {
		tick(1);
		// the stand-in ads are 72 px here; a 480 px screen allows 54 px of ad, so the strip takes 64
		assertEquals(54, mainActivity.getMaxAdHeight());
		assertEquals(64, strip.container.getLayoutParams().height);
	}

	private void tick(int seconds) {
		for (int i = 0; i < seconds; i++)
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/**
	 * Returns 60 when the state never comes, so the test fails on the count instead of hanging.
	 */
	private int ticksUntil(int adShowState) {
		int n = 0;
		while (strip.adShowState != adShowState && n < 60) {
			tick(1);
			n++;
		}
		return n;
	}
}
