/*
 * Drives speech as a chain: speakNext takes the next segment from the parser, speakCurrent speaks
 * it under a fresh utterance id, and the engine's done report comes back to handleMessage on the
 * main thread, which calls speakNext again until the parser runs dry. mnUtterance ties each report
 * to the utterance that produced it, so a stop, a new text or a newer segment makes older reports
 * drop out. The TextToSpeech is created lazily in speakCurrent, and if speak fails before the
 * engine is bound, onInit speaks the current segment again.
 */
package com.mbook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.melritix.ChapterReaderActivity;
import com.ts.player.mainActivity;
import com.ts.player.utility;
import com.zalratec.TTsTextParser;

import java.util.HashMap;
import java.util.Locale;

/**
 * Reads a block of text aloud through the platform TextToSpeech, one TTsTextParser segment at a
 * time. While started, PlayBlockText restarts speech in the new text; while stopped it only keeps
 * the text. The engine is created on first use with the application context of the open reader
 * (or the main screen). The listener is called on the main thread: OnPlayChange when a segment
 * starts, OnEmpty when the block has been spoken to its end.
 */
public class TTSEngine implements TextToSpeech.OnInitListener, Handler.Callback
{
	public interface OnEmptyListener
	{
		void OnPlayChange(TTsTextParser.PlayingText playing);

		void OnEmpty();
	}

	private static final int MSG_START = 1;
	private static final int MSG_DONE = 2;
	private static final int MSG_EMPTY = 3;
	// speech rates of the "ttsspeed" preference 0, 1, 2
	private static final float[] SPEECH_RATES = { 1.0f, 1.5f, 0.75f };

	private static TTSEngine s_Instance = null;

	private TextToSpeech mTts = null;
	/**
	 * Bound to the main looper, so listener calls and the speakNext after a done report run on the
	 * main thread whatever thread the engine reports from.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper(), this);
	private TTsTextParser mParser = new TTsTextParser();
	private TTsTextParser.PlayingText mCurText = null;
	private OnEmptyListener mListener = null;
	private boolean mbStarted = false;
	/**
	 * True once the parser returned no segment, so Start asks the parser again instead of
	 * repeating the last segment.
	 */
	private boolean mbEmpty = false;
	/**
	 * Set only by OnCalling; every Stop or Start clears it, so OnCallDown never restarts speech
	 * the user stopped.
	 */
	private boolean mbPausedByCall = false;
	/**
	 * Set when speak returns a failure; onInit then speaks the current segment if playback is
	 * still started.
	 */
	private boolean mbWaitInit = false;
	// Raised for every utterance and every new text, so callbacks of older ones are ignored.
	private int mnUtterance = 0;

	public static synchronized TTSEngine getInstance()
	{
		if (s_Instance == null)
			s_Instance = new TTSEngine();
		return s_Instance;
	}

	public void setOnEmptyListener(OnEmptyListener l)
	{
		mListener = l;
	}

	/**
	 * The segment being spoken, or the last one; null when nothing of the current text has played.
	 */
	public TTsTextParser.PlayingText getCurPlayText()
	{
		return mCurText;
	}

	public void PlayBlockText(String text, int offset)
	{
		// Clearing mCurText and raising mnUtterance drops reports still pending from the old text.
		mParser.setText(text, offset);
		mCurText = null;
		mbEmpty = false;
		mnUtterance++;
		if (mbStarted)
		{
			if (mTts != null)
				mTts.stop();
			speakNext();
		}
	}

	/**
	 * true starts speaking at the current segment (or the first of the text); false stops.
	 */
	public void Start(boolean bStart)
	{
		if (!bStart)
		{
			Stop();
			return;
		}
		mbStarted = true;
		mbPausedByCall = false;
		// A cut-off segment is spoken again from its start; with no current segment, or after the
		// end, the parser is asked for the next one.
		if (mCurText != null && !mbEmpty)
			speakCurrent();
		else
			speakNext();
	}

	public void Stop()
	{
		mbStarted = false;
		mbPausedByCall = false;
		// Raising the id makes a report already queued for the stopped utterance miss in
		// handleMessage.
		mnUtterance++;
		if (mTts != null)
			mTts.stop();
	}

	/**
	 * A call pauses speech; OnCallDown resumes it only if this call paused it.
	 */
	public void OnCalling()
	{
		if (mbStarted)
		{
			Stop();
			// Set after Stop because Stop clears it.
			mbPausedByCall = true;
		}
	}

	public void OnCallDown()
	{
		if (mbPausedByCall)
			Start(true);
	}

	public void Destroy()
	{
		Stop();
		if (mTts != null)
		{
			mTts.shutdown();
			mTts = null;
		}
	}

	@Override
	public void onInit(int status)
	{
		// mTts is null here when Destroy ran before the engine finished binding.
		if (status != TextToSpeech.SUCCESS || mTts == null)
			return;
		mTts.setLanguage(Locale.CHINESE);
		// a segment refused before the engine was bound is spoken now
		if (mbWaitInit && mbStarted)
			speakCurrent();
		mbWaitInit = false;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// Reports arriving after a stop are dropped, including a pending end-of-text message.
		if (!mbStarted)
			return true;
		if (msg.what == MSG_EMPTY)
		{
			// The end message carries the id as arg1 while start and done carry it as the string
			// utterance id, hence the two different comparisons.
			if (msg.arg1 == mnUtterance && mListener != null)
				mListener.OnEmpty();
		} else if (("" + mnUtterance).equals(msg.obj))
		{
			if (msg.what == MSG_START)
			{
				if (mListener != null)
					mListener.OnPlayChange(mCurText);
			} else if (msg.what == MSG_DONE)
			{
				speakNext();
			}
		}
		return true;
	}

	private void speakNext()
	{
		TTsTextParser.PlayingText next = mParser.getNext();
		if (next == null)
		{
			// the end is told on the next turn of the main loop, after the caller has returned
			mbEmpty = true;
			mHandler.sendMessage(mHandler.obtainMessage(MSG_EMPTY, mnUtterance, 0));
			return;
		}
		mCurText = next;
		speakCurrent();
	}

	private void speakCurrent()
	{
		if (mTts == null)
		{
			Context context = getContext();
			if (context == null)
				return;
			mTts = new TextToSpeech(context, this);
			mTts.setOnUtteranceProgressListener(new SpeechProgressListener(mHandler));
		}
		// Read for every segment, so a changed preference applies from the next one; an
		// out-of-range value keeps the rate last set.
		int speed = utility.Instance().getIntPreferencesValue(null, "ttsspeed", 0);
		if (speed >= 0 && speed < SPEECH_RATES.length)
			mTts.setSpeechRate(SPEECH_RATES[speed]);

		// Each segment gets a new id: after id 7 the next speak uses "8", and only reports
		// carrying "8" move playback on; QUEUE_FLUSH drops anything still queued.
		mnUtterance++;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "" + mnUtterance);
		if (mTts.speak(mCurText.mStrPlayText, TextToSpeech.QUEUE_FLUSH, params) != TextToSpeech.SUCCESS)
			mbWaitInit = true;
	}

	private static Context getContext()
	{
		// Prefers the reader, then the main screen; the application context keeps the engine from
		// holding on to an activity.
		Activity activity = ChapterReaderActivity.s_MainActivity;
		if (activity == null)
			activity = mainActivity.s_MainActivity;
		return (activity == null) ? null : activity.getApplicationContext();
	}

	/**
	 * TextToSpeech reports on a thread of its own; the reports are handed to the main thread.
	 */
	private static final class SpeechProgressListener extends UtteranceProgressListener
	{
		private Handler handler;

		SpeechProgressListener(Handler handler)
		{
			this.handler = handler;
		}

		@Override
		public void onStart(String utteranceId)
		{
			// The utterance id travels as obj for handleMessage to compare with mnUtterance.
			handler.sendMessage(handler.obtainMessage(MSG_START, utteranceId));
		}

		@Override
		public void onDone(String utteranceId)
		{
			handler.sendMessage(handler.obtainMessage(MSG_DONE, utteranceId));
		}

		@Override
		public void onError(String utteranceId)
		{
		}
	}
}
