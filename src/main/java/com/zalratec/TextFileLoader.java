/*
 * Reads a whole local file into memory once, then serves each page by slicing that byte array
 * between two stored offsets and decoding the slice with the charset the caller passes. One shared
 * instance holds the bytes, the detected charset and the page table. loadFile must run before
 * getTotalPage, getCoding or getPage, and each load replaces everything the previous one left.
 */
package com.zalratec;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages one local text file for the reader. loadFile reads the file, detects its encoding (a BOM,
 * else valid UTF-8; null means unknown and the caller reads it as GBK) and cuts it into pages of
 * at most PAGE_BYTES bytes, after a line break where one falls in the second half of the page,
 * else on a character boundary. The cut depends on the file alone, so a saved page and offset
 * find the same text again. Pages count from 1.
 */
public class TextFileLoader
{
	private static final int PAGE_BYTES = 8192;
	private static TextFileLoader s_Instance = null;

	private byte[] mData = new byte[0];
	private String mStrCoding = null;
	// byte offset where each page begins; the last entry is the end of the text
	private List mPageStarts = new ArrayList();

	public static synchronized TextFileLoader instance()
	{
		if (s_Instance == null)
			s_Instance = new TextFileLoader();
		return s_Instance;
	}

	/**
	 * A file that can't be read leaves no pages.
	 */
	public void loadFile(String path)
	{
		// Reset before anything can fail, so a null path or a read error leaves zero pages and a
		// null coding rather than the previous file's.
		mData = new byte[0];
		mStrCoding = null;
		mPageStarts.clear();
		if (path == null)
			return;

		File file = new File(path);
		FileInputStream in = null;
		try
		{
			in = new FileInputStream(file);
			// The buffer is sized once from the file length; if the stream ends early the loop
			// stops and the tail of the array stays zero bytes.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length)
			{
				int n = in.read(data, read, data.length - read);
				if (n < 0)
					break;
				read += n;
			}
			mData = data;
		} catch (IOException e)
		{
			// mData is only assigned after the read loop, so on an exception it is still the empty
			// array set above, and returning here skips building the page table.
			return;
		} finally
		{
			try
			{
				if (in != null)
					in.close();
			} catch (IOException e)
			{
			}
		}

		// Paging starts at the returned offset, so a BOM never becomes part of page 1.
		int pos = detectCoding();
		while (pos < mData.length)
		{
			mPageStarts.add(pos);
			pos = pageEnd(pos);
		}
		// Closing sentinel: page n spans entries n-1 to n. For example, a 20000-byte ASCII file
		// (detected as UTF-8) gives [0, 8192, 16384, 20000], which is 3 pages.
		mPageStarts.add(mData.length);
	}

	public int getTotalPage()
	{
		// An empty but readable file leaves [0] and gives 0 pages; a failed load leaves the list
		// empty, where size()-1 is -1, so the max keeps the result at 0.
		return Math.max(0, mPageStarts.size() - 1);
	}

	public String getCoding()
	{
		return mStrCoding;
	}

	/**
	 * Returns the page as paragraphs of HTML and appends its plain text to plainText. A page
	 * outside 1..getTotalPage() gives "" and appends nothing.
	 */
	public String getPage(int page, String coding, StringBuffer plainText)
	{
		if (page < 1 || page > getTotalPage())
			return "";
		int begin = ((Integer) mPageStarts.get(page - 1)).intValue();
		int end = ((Integer) mPageStarts.get(page)).intValue();
		String text;
		try
		{
			// An unknown charset name throws UnsupportedEncodingException, which is an
			// IOException, and yields "".
			text = new String(mData, begin, end - begin, coding);
		} catch (IOException e)
		{
			return "";
		}
		plainText.append(text);

		StringBuffer html = new StringBuffer();
		// Splitting on \n and then dropping \r handles both LF and CRLF files; split also discards
		// trailing empty strings, so blank lines at the end of a page add no paragraphs.
		String[] lines = text.split("\n");
		for (int i = 0; i < lines.length; i++)
		{
			// & is escaped first; otherwise the & inside the later &lt; and &gt; would be escaped
			// again.
			String line = lines[i].replace("\r", "").replace("&", "&amp;")
			        .replace("<", "&lt;").replace(">", "&gt;");
			html.append("<p>").append(line).append("</p>");
		}
		return html.toString();
	}

	/**
	 * Sets mStrCoding and returns where the text begins, after a BOM.
	 */
	private int detectCoding()
	{
		byte[] d = mData;
		if (d.length >= 3 && (d[0] & 0xff) == 0xef && (d[1] & 0xff) == 0xbb
		        && (d[2] & 0xff) == 0xbf)
		{
			mStrCoding = "UTF-8";
			return 3;
		}
		if (d.length >= 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xfe)
		{
			mStrCoding = "UTF-16LE";
			return 2;
		}
		if (d.length >= 2 && (d[0] & 0xff) == 0xfe && (d[1] & 0xff) == 0xff)
		{
			mStrCoding = "UTF-16BE";
			return 2;
		}
		// With no BOM, text is UTF-8 only if every byte passes isUtf8; pure ASCII passes. Anything
		// else leaves mStrCoding null.
		if (isUtf8())
			mStrCoding = "UTF-8";
		return 0;
	}

	/**
	 * A sequence cut off by the end of the file still counts as valid.
	 */
	private boolean isUtf8()
	{
		int i = 0;
		while (i < mData.length)
		{
			int b = mData[i] & 0xff;
			int follow;
			// Lead bytes 0x80–0xc1 and 0xf5–0xff are rejected outright; each following byte must
			// have the form 10xxxxxx.
			if (b < 0x80)
				follow = 0;
			else if (b >= 0xc2 && b <= 0xdf)
				follow = 1;
			else if (b >= 0xe0 && b <= 0xef)
				follow = 2;
			else if (b >= 0xf0 && b <= 0xf4)
				follow = 3;
			else
				return false;
			i++;
			for (int k = 0; k < follow && i < mData.length; k++, i++)
			{
				if ((mData[i] & 0xc0) != 0x80)
					return false;
			}
		}
		return true;
	}

	/**
	 * The end of the page that begins at start.
	 */
	private int pageEnd(int start)
	{
		int limit = start + PAGE_BYTES;
		// The last page takes whatever remains, even when that is less than PAGE_BYTES.
		if (limit >= mData.length)
			return mData.length;

		boolean utf16 = mStrCoding != null && mStrCoding.startsWith("UTF-16");
		boolean bigEndian = "UTF-16BE".equals(mStrCoding);
		int step = utf16 ? 2 : 1;
		// after the last line break in the second half of the page
		for (int i = limit - step; i >= start + PAGE_BYTES / 2; i -= step)
		{
			if (utf16 ? isUtf16Char(i, bigEndian, '\n') : mData[i] == '\n')
				return i + step;
		}

		if (utf16)
		{
			int end = limit;
			// a low surrogate stays with its high surrogate
			if (end + 1 < mData.length)
			{
				// This reads the high byte of the code unit that would begin the next page. If
				// that unit is a low surrogate (high byte 0xdc–0xdf), the cut moves back 2 so its
				// high surrogate moves to the next page with it.
				int unit = bigEndian ? (mData[end] & 0xff) : (mData[end + 1] & 0xff);
				if (unit >= 0xdc && unit <= 0xdf)
					end -= 2;
			}
			return end;
		}
		if ("UTF-8".equals(mStrCoding))
		{
			int end = limit;
			// Backs over continuation bytes, so the next page begins on a lead byte.
			while (end > start && (mData[end] & 0xc0) == 0x80)
				end--;
			return end;
		}
		// GBK: a lead byte 0x81..0xfe takes the byte after it
		int end = start;
		while (end < limit)
		{
			int size = ((mData[end] & 0xff) >= 0x81) ? 2 : 1;
			if (end + size > limit)
				break;
			end += size;
		}
		return end;
	}

	private boolean isUtf16Char(int i, boolean bigEndian, char ch)
	{
		// The bytes are signed, but since ch is compared with a zero high byte, an ASCII character
		// such as '\n' (10) still matches.
		int high = bigEndian ? mData[i] : mData[i + 1];
		int low = bigEndian ? mData[i + 1] : mData[i];
		return high == 0 && low == ch;
	}
}
