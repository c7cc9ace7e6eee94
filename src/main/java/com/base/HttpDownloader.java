/*
 * Runs one worker loop that takes the next title from DownloadData, preferring the one being
 * played, streams it from mStrUrl into its local file and writes progress back through save. Other
 * threads steer the worker by setting mCurPlaying, raising mbInvalid through ivalidate, or
 * clearing mThread in StopThread, all waking it through mLock. Resuming relies on the bytes
 * already on disk: a Range request is sent when the file is non-empty and the server is not known
 * to refuse ranges. save both persists and notifies, and its false result tells a transfer to end.
 */
package com.base;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import com.ts.player.DownloadData;
import com.ts.player.TitleInfo;
import com.ts.player.utility;

/**
 * Downloads the titles queued in DownloadData into their mStrLocalUrl, one at a time, on one
 * background thread. Progress is saved to DownloadData and reported to the listener while the
 * transfer runs and once more when it ends.
 */
public class HttpDownloader implements Runnable
{
	/**
	 * mnConnectError written on an HTTP or IO failure. The title stays unfinished and is skipped
	 * until a continue (or download-play) puts mnConnectError back to 0; 2 is the user's pause.
	 */
	public static final int CONNECT_ERROR = 1;
	
	/**
	 * Created lazily; the worker thread runs this same object.
	 */
	private static HttpDownloader sInstance = null;
	// idle re-read of the queue: some menus queue a title without calling ivalidate
	private static final int IDLE_WAIT = 3000;
	/**
	 * Milliseconds between progress saves while bytes keep arriving.
	 */
	private static final int SAVE_INTERVAL = 1000;
	
	/**
	 * Guards starting and stopping the thread and is the monitor the idle worker waits on.
	 */
	private final Object mLock = new Object();
	// the running worker; a thread that is no longer this one ends
	private volatile Thread mThread = null;
	/**
	 * Set by ivalidate; it skips the idle wait and makes the copy loop save and re-check at once.
	 */
	private volatile boolean mbInvalid = false;
	private volatile TitleInfo mCurPlaying = null;
	/**
	 * Kept so StopThread can disconnect it from another thread, making the worker's blocked read
	 * end with an exception.
	 */
	private volatile HttpURLConnection mConnection = null;
	private volatile OnDownLoadFinish mListener = null;
	
	public interface OnDownLoadFinish
	{
		int OnFinish(TitleInfo t);
	}
	
	public static HttpDownloader Instance()
	{
		if (sInstance == null)
			sInstance = new HttpDownloader();
		return sInstance;
	}
	
	/**
	 * The key DownloadData uses: province, city and title.
	 */
	public static boolean isEqual(TitleInfo a, TitleInfo b)
	{
		// A null side is never equal, so a null playing title matches no queued title.
		if (a == null || b == null)
			return false;
		return same(a.mStrProvince, b.mStrProvince) && same(a.mStrCity, b.mStrCity)
				&& same(a.mStrTitle, b.mStrTitle);
	}
	
	private static boolean same(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}
	
	public void setFinishListener(OnDownLoadFinish l)
	{
		mListener = l;
	}
	
	/**
	 * Starts the thread if it is not running. A title given here is downloaded first.
	 */
	public void StartDownLoad(TitleInfo t)
	{
		// A null argument keeps the current playing choice.
		if (t != null)
			mCurPlaying = t;
		synchronized (mLock)
		{
			// A new thread replaces one that has ended; a live one is only woken by ivalidate
			// below.
			if (mThread == null || !mThread.isAlive())
			{
				mThread = new Thread(this, "HttpDownloader");
				mThread.setDaemon(true);
				mThread.start();
			}
		}
		ivalidate();
	}
	
	public void StopThread()
	{
		synchronized (mLock)
		{
			// With mThread cleared, isRunning turns false for the old worker, which leaves its
			// loop at its next check; notifyAll ends an idle wait.
			mThread = null;
			mLock.notifyAll();
		}
		// Read once into a local because the worker may clear mConnection at the same moment.
		HttpURLConnection con = mConnection;
		if (con != null)
			con.disconnect();
	}
	
	/**
	 * The title being played is downloaded before the others; another running transfer stops and
	 * resumes later from the bytes on disk.
	 */
	public void setCurPlayingTitle(TitleInfo t)
	{
		mCurPlaying = t;
		ivalidate();
	}
	
	/**
	 * The queue changed: re-read it, and stop the running transfer if its record was paused or
	 * deleted.
	 */
	public void ivalidate()
	{
		synchronized (mLock)
		{
			mbInvalid = true;
			mLock.notifyAll();
		}
	}
	
	private boolean isRunning()
	{
		// An identity test, so after StopThread and a new StartDownLoad the old thread ends while
		// the new one carries on.
		return mThread == Thread.currentThread();
	}
	
	// queued (11) or downloading (0), and not paused
	private static boolean isQueued(TitleInfo t)
	{
		return t != null && (t.mnIsFinish == 0 || t.mnIsFinish == 11) && t.mnConnectError != 2;
	}
	
	// "txt" ranges are written by DownloadChapter and "local" files are already on the card
	private static boolean isDownloadable(TitleInfo t)
	{
		return isQueued(t) && t.mnConnectError != CONNECT_ERROR
				&& !"txt".equals(t.mStrProvince) && !"local".equals(t.mStrCity);
	}
	
	/**
	 * Returns the playing title when it is downloadable, else the first downloadable title in the
	 * order getUnfinish gives, or null.
	 */
	private TitleInfo nextTitle()
	{
		List<TitleInfo> list = DownloadData.Instance().getUnfinish(null, true);
		if (list == null)
			return null;
		TitleInfo first = null;
		// Read once so the whole scan compares against the same playing title.
		TitleInfo playing = mCurPlaying;
		for (int i = 0; i < list.size(); i++)
		{
			TitleInfo t = list.get(i);
			if (!isDownloadable(t))
				continue;
			if (isEqual(t, playing))
				return t;
			if (first == null)
				first = t;
		}
		return first;
	}
	
	@Override
	public void run()
	{
		while (isRunning())
		{
			// Cleared before the queue is read, so an ivalidate arriving during the scan still
			// prevents the wait below.
			mbInvalid = false;
			TitleInfo t = nextTitle();
			if (t == null)
			{
				synchronized (mLock)
				{
					// Checked again under the lock, so a StopThread or ivalidate between the scan
					// and here keeps the worker from sleeping for up to IDLE_WAIT.
					if (isRunning() && !mbInvalid)
					{
						try
						{
							// An interrupt only ends the wait early; the loop then reads the queue
							// again.
							mLock.wait(IDLE_WAIT);
						}
						catch (InterruptedException e)
						{
						}
					}
				}
				continue;
			}
			download(t);
		}
	}
	
	/**
	 * Saves the progress into the stored record, keeping what others wrote there (play times,
	 * levels). Returns false, saving nothing, when the record was deleted, paused or removed
	 * meanwhile.
	 */
	private boolean save(TitleInfo t)
	{
		// Re-reads the stored record, so a pause or delete made elsewhere since the transfer began
		// is seen here.
		TitleInfo db = DownloadData.Instance().getTitleInfo(null, t.mStrProvince, t.mStrCity,
				t.mStrTitle);
		// When the record is gone or no longer queued, only the size fields are copied, its status
		// stays as others set it, and the listener is not told.
		if (!isQueued(db))
		{
			// a paused or removed task still gets its size; a deleted file (4) does not
			if (db != null && db.mnIsFinish != 4 && db.mnIsFinish != 1)
			{
				db.mnFinishSize = t.mnFinishSize;
				db.mnTotalSize = t.mnTotalSize;
				db.mnAcceptRanges = t.mnAcceptRanges;
				DownloadData.Instance().UpdateOrInsert(null, db, true);
			}
			return false;
		}
		// The record is still queued: the transfer's path, sizes and status overwrite it, and the
		// listener receives the stored copy.
		db.mStrLocalUrl = t.mStrLocalUrl;
		db.mnFinishSize = t.mnFinishSize;
		db.mnTotalSize = t.mnTotalSize;
		db.mnAcceptRanges = t.mnAcceptRanges;
		db.mnIsFinish = t.mnIsFinish;
		db.mnConnectError = t.mnConnectError;
		DownloadData.Instance().UpdateOrInsert(null, db, true);
		OnDownLoadFinish l = mListener;
		if (l != null)
			l.OnFinish(db);
		return true;
	}
	
	private void download(TitleInfo t)
	{
		// The file name is assigned first because the File below needs a path.
		if (t.mStrLocalUrl == null || t.mStrLocalUrl.length() == 0)
			DownloadData.Instance().initFileName(null, t);
		// These are the values the first save writes: downloading, with no error.
		t.mnIsFinish = 0;
		t.mnConnectError = 0;
		File file = new File(t.mStrLocalUrl);
		// The bytes on disk set both the resume point and the early finish; a 500-byte file with
		// mnTotalSize 500 finishes without connecting.
		long nLocal = file.exists() ? file.length() : 0;
		// already complete on disk: nothing to fetch
		if (t.mnTotalSize > 0 && nLocal >= t.mnTotalSize)
		{
			t.mnFinishSize = t.mnTotalSize;
			t.mnIsFinish = 1;
			save(t);
			return;
		}
		InputStream in = null;
		FileOutputStream out = null;
		try
		{
			URL url = new URL(t.mStrUrl);
			HttpURLConnection con = (HttpURLConnection)url.openConnection();
			mConnection = con;
			con.setConnectTimeout(10 * 1000);
			con.setReadTimeout(20 * 1000);
			// mnAcceptRanges: 10 not known yet, 1 the server accepts Range, 0 it does not
			boolean bRange = nLocal > 0 && t.mnAcceptRanges != 0;
			if (bRange)
				con.setRequestProperty("Range", "bytes=" + nLocal + "-");
			int code = con.getResponseCode();
			long nStart;
			long nTotal;
			long nLength = con.getContentLength();
			// A 206 answer continues the file at nLocal; the total is nLocal plus the body length,
			// unless Content-Range ends in a number, so "bytes 500-999/1000" gives 1000, and with
			// no length and no header it stays -1.
			if (code == HttpURLConnection.HTTP_PARTIAL && bRange)
			{
				t.mnAcceptRanges = 1;
				nStart = nLocal;
				nTotal = nLength < 0 ? -1 : nStart + nLength;
				String range = con.getHeaderField("Content-Range");
				if (range != null && range.lastIndexOf('/') >= 0)
				{
					try
					{
						nTotal = Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
					}
					catch (NumberFormatException e)
					{
					}
				}
			}
			else if (code == 416 && bRange && ("bytes */" + nLocal).equals(con.getHeaderField("Content-Range")))
			{
				// the range starts at the end of the file: it is complete on disk
				t.mnFinishSize = (int)nLocal;
				t.mnTotalSize = (int)nLocal;
				t.mnIsFinish = 1;
				save(t);
				return;
			}
			else if (code == HttpURLConnection.HTTP_OK)
			{
				// A 200 answer restarts the file from 0; a 200 to a ranged request means Range was
				// ignored, so ranges are marked unsupported, otherwise Accept-Ranges decides and
				// without it the value stays as it was.
				String accept = con.getHeaderField("Accept-Ranges");
				if (bRange || (accept != null && accept.contains("none")))
					t.mnAcceptRanges = 0;
				else if (accept != null && accept.contains("bytes"))
					t.mnAcceptRanges = 1;
				nStart = 0;
				nTotal = nLength;
			}
			else
			{
				// Any other status, including a 416 without the matching Content-Range, goes to
				// the catch below as a connection error.
				throw new IOException("HTTP " + code + " " + t.mStrUrl);
			}
			File dir = file.getParentFile();
			if (dir != null)
				dir.mkdirs();
			in = con.getInputStream();
			// Appends only when resuming; with nStart 0 any partial file is overwritten.
			out = new FileOutputStream(file, nStart > 0);
			long nDone = nStart;
			t.mnFinishSize = (int)nDone;
			// An unknown length of -1 is stored as 0.
			t.mnTotalSize = (int)Math.max(nTotal, 0);
			// The first save records the start and also checks that the record was not paused or
			// deleted while connecting.
			if (!save(t))
				return;
			long nLastSave = System.currentTimeMillis();
			byte[] buffer = new byte[16 * 1024];
			int n;
			while ((n = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, n);
				nDone += n;
				// Checked after every write, so a StopThread ends the transfer without saving; the
				// finally block still closes everything.
				if (!isRunning())
					return;
				// Saves about once per SAVE_INTERVAL, or at once after ivalidate so a pause or
				// delete is noticed quickly; clearing the flag keeps the next chunk from saving
				// again.
				if (mbInvalid || System.currentTimeMillis() - nLastSave >= SAVE_INTERVAL)
				{
					mbInvalid = false;
					out.flush();
					t.mnFinishSize = (int)nDone;
					if (!save(t))
						return;
					nLastSave = System.currentTimeMillis();
					// another title became the one being played
					TitleInfo playing = mCurPlaying;
					// Yields only when the new playing title is itself downloadable; returning
					// leaves this record queued with its saved size, so the loop picks the playing
					// title next and resumes this one later.
					if (playing != null && !isEqual(playing, t) && isDownloadable(DownloadData
							.Instance().getTitleInfo(null, playing.mStrProvince, playing.mStrCity,
							playing.mStrTitle)))
						return;
				}
			}
			out.close();
			out = null;
			// A body shorter than a known total counts as a failure, keeping the partial bytes for
			// a later resume; with an unknown total any end of stream counts as complete.
			if (nTotal > 0 && nDone < nTotal)
				throw new IOException("short read " + nDone + "/" + nTotal + " " + t.mStrUrl);
			t.mnFinishSize = (int)nDone;
			// The final size is the byte count actually received, which also fills mnTotalSize
			// when the server gave no length.
			t.mnTotalSize = (int)nDone;
			t.mnIsFinish = 1;
			save(t);
		}
		catch (IOException e)
		{
			utility.Log("", "download error " + e);
			// StopThread closing the connection is not a failure
			if (!isRunning())
				return;
			// Progress is taken from the file length, since bytes written after the last save are
			// already in the file.
			File f = new File(t.mStrLocalUrl);
			t.mnFinishSize = f.exists() ? (int)f.length() : 0;
			// CONNECT_ERROR keeps nextTitle from choosing this title again straight away.
			t.mnConnectError = CONNECT_ERROR;
			save(t);
		}
		finally
		{
			try
			{
				if (out != null)
					out.close();
				if (in != null)
					in.close();
			}
			catch (IOException e)
			{
			}
			// Cleared before disconnecting so a later StopThread does not act on a finished
			// connection.
			HttpURLConnection con = mConnection;
			mConnection = null;
			if (con != null)
				con.disconnect();
		}
	}
}
