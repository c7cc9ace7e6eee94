/*
 * Keeps a text and a read position. setText resets both, and each getNext call returns the segment
 * at the position and moves past it, so repeated calls walk the text to its end.
 */
package com.zalratec;

/**
 * Splits a block of text into the segments that are spoken one at a time: a sentence up to and
 * including its closing marks, a line, or at most MAX_SEGMENT characters. Offsets are indexes into
 * the block, so a segment can be highlighted in the text that was shown.
 */
public class TTsTextParser
{
	/**
	 * One segment: mStrPlayText starts at mnOffset, and the next segment is looked for from
	 * mnNextLinePos.
	 */
	public static class PlayingText
	{
		public int mnOffset = 0;
		public String mStrPlayText = "";
		public int mnNextLinePos = 0;
	}

	private static final int MAX_SEGMENT = 100;
	private static final String SENTENCE_ENDS = "。！？；…!?;\n";
	// marks that stay with the sentence before them, e.g. the quote in “好。”
	private static final String CLOSING_MARKS = "。！？；…!?;”’」』）》)\"'";

	private String mStrText = "";
	private int mnPos = 0;

	/**
	 * An offset outside the text is clamped, so one past the end leaves nothing to speak.
	 */
	public void setText(String text, int offset)
	{
		mStrText = (text == null) ? "" : text;
		// Example: an offset of -5 gives 0, and an offset of 99 on a 10-character text gives 10.
		mnPos = Math.max(0, Math.min(offset, mStrText.length()));
	}

	/**
	 * The next segment from the current position, leading blanks skipped, or null when only blanks
	 * are left.
	 */
	public PlayingText getNext()
	{
		int len = mStrText.length();
		int begin = mnPos;
		while (begin < len && Character.isWhitespace(mStrText.charAt(begin)))
		{
			begin++;
		}
		if (begin >= len)
		{
			mnPos = len;
			return null;
		}

		int end = begin;
		// A run with no end mark is cut after 100 characters, e.g. 250 such characters give
		// segments of 100, 100 and 50.
		while (end < len && end - begin < MAX_SEGMENT)
		{
			char ch = mStrText.charAt(end++);
			if (SENTENCE_ENDS.indexOf(ch) >= 0)
			{
				// A newline ends the segment and stays in it. Other end marks also take the
				// closing marks right after them, which can carry a segment past MAX_SEGMENT.
				if (ch != '\n')
				{
					while (end < len && CLOSING_MARKS.indexOf(mStrText.charAt(end)) >= 0)
					{
						end++;
					}
				}
				break;
			}
		}

		PlayingText playing = new PlayingText();
		playing.mnOffset = begin;
		playing.mStrPlayText = mStrText.substring(begin, end);
		playing.mnNextLinePos = end;
		mnPos = end;
		return playing;
	}
}
