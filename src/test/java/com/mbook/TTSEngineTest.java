/*
 * Robolectric tests of the TTSEngine singleton against ShadowTextToSpeech. setUp gives the engine
 * a reader activity for its context and records every OnPlayChange and OnEmpty. tearDown destroys
 * the engine and clears the listener and activity, because the singleton outlives each test. Each
 * test feeds text with PlayBlockText, runs the main looper, then compares the shadow's spoken list
 * with the recorded reports.
 */
package com.mbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.melritix.ChapterReaderActivity;
import com.zalratec.TTsTextParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/** TTSEngine speaks a block from an offset, reports each segment by its place in the block and tells the end once. */
@RunWith(RobolectricTestRunner.class)
public class TTSEngineTest {
	/**
	 * Leading spaces, a closing quote after a full stop, a line with no full stop, a blank line
	 * and a trailing space; 541 shows how each is split or dropped.
	 */
	private static final String TEXT = "  第一句。他说：“好。”\n第三行没有句号\n\n最后！ ";
	private final TTSEngine engine = TTSEngine.getInstance();
	private final List<TTsTextParser.PlayingText> changes = new ArrayList<TTsTextParser.PlayingText>();
	private int empties = 0;

	@Before
	public void setUp() {
		// the engine takes its context from the open reader
		ChapterReaderActivity.s_MainActivity = Robolectric.buildActivity(ChapterReaderActivity.class).get();
		engine.setOnEmptyListener(new TTSEngine.OnEmptyListener() {
			public void OnPlayChange(TTsTextParser.PlayingText playing) {
				changes.add(playing);
			}

			public void OnEmpty() {
				empties++;
			}
		});
	}

	@After
	public void tearDown() {
		engine.Destroy();
		engine.setOnEmptyListener(null);
		ChapterReaderActivity.s_MainActivity = null;
	}

	private static List<String> spoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
	}

	@Test
	public void speaksFromTheOffsetAndTellsTheEndOnce() {
		engine.PlayBlockText(TEXT, TEXT.indexOf("他说"));
		engine.Start(true);
		ShadowLooper.idleMainLooper();
		// Speech starts at 他说 and splits after "。”". The unpunctuated line becomes one segment
		// that keeps its \n. The blank line and the surrounding spaces are never spoken.
		assertEquals(Arrays.asList("他说：“好。”", "第三行没有句号\n", "最后！"), spoken());
		assertEquals(3, changes.size());
		for (TTsTextParser.PlayingText p : changes) {
			// Every report's offsets cut TEXT back to exactly the words spoken.
			assertEquals(p.mStrPlayText, TEXT.substring(p.mnOffset, p.mnNextLinePos));
		}
		assertEquals(TEXT.indexOf("最后"), engine.getCurPlayText().mnOffset);
		assertEquals(1, empties);

		// nothing left after the offset: the end is told without speaking
		engine.PlayBlockText(TEXT, TEXT.length() - 1);
		ShadowLooper.idleMainLooper();
		assertEquals(3, spoken().size());
		assertEquals(2, empties);
	}

	@Test
	public void newTextWhileSpeakingCallAndStop() {
		engine.PlayBlockText(TEXT, 0);
		engine.Start(true);
		// One task lets only the first sentence speak before the page turn.
		ShadowLooper.runMainLooperOneTask();
		// a page turn while speaking restarts in the new text at its offset; the old text's reports are dropped
		String page = "甲。乙。丙。";
		engine.PlayBlockText(page, 2);
		ShadowLooper.idleMainLooper();
		// Offset 2 of 甲。乙。丙。 is 乙, so 甲。 is skipped.
		assertEquals(Arrays.asList("第一句。", "乙。", "丙。"), spoken());
		assertEquals(2, changes.size());
		assertEquals(2, changes.get(0).mnOffset);
		// The new text's reports carry offsets in that text: 2 for 乙。 and 4 for 丙。.
		assertEquals(4, changes.get(1).mnOffset);
		assertEquals(1, empties);

		// the end of a text is not told once another text was given
		engine.PlayBlockText(page, page.length());
		engine.PlayBlockText(page, 0);
		// The offset-0 call replaced the empty one before the looper ran, so only 甲。 is spoken and
		// no end is told.
		ShadowLooper.runMainLooperOneTask();
		ShadowLooper.runMainLooperOneTask();
		assertEquals(1, empties);
		assertEquals(4, spoken().size());

		// a call pauses and its end resumes the same sentence
		engine.OnCalling();
		ShadowLooper.idleMainLooper();
		assertEquals(4, spoken().size());
		assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isStopped());
		engine.OnCallDown();
		ShadowLooper.runMainLooperOneTask();
		// 甲。 appears twice: once before the call and once when the same sentence resumes.
		assertEquals(Arrays.asList("第一句。", "乙。", "丙。", "甲。", "甲。"), spoken());
		assertEquals(0, engine.getCurPlayText().mnOffset);

		// stop: nothing more is spoken or told, a call's end does not start it, new text stays silent
		engine.Stop();
		engine.OnCallDown();
		engine.PlayBlockText(page, 0);
		ShadowLooper.idleMainLooper();
		assertEquals(5, spoken().size());
		assertEquals(1, empties);
	}
}
