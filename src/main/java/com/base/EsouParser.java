/*
 * Fetches XML from the novel service and turns it into model objects. Each Init method pairs one
 * handler class with parse, which downloads the answer through httputility, feeds it to a fresh
 * SAX parser and leaves the handler holding the result. A title search yields each EsuoTitle's
 * nid, which then goes into getChapterUrl and getChapterDataUrl for the chapter list and the
 * chapter text. The Context arguments are accepted but not used by these methods.
 */
package com.base;

import android.content.Context;

import com.ts.player.httputility;
import com.ts.player.utility;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Client of the web novel service: builds its URLs and parses its XML answers (title search,
 * chapter list pages, one chapter's text). Every Init call blocks on the network, so it runs off
 * the UI thread, and returns null when the fetch or the parse fails.
 */
public class EsouParser
{
	private static EsouParser sInstance = null;
	private static final String BASE_URL = "http://novel.example";

	/**
	 * Created lazily; it holds no state, so all callers share the one instance.
	 */
	public static EsouParser Instance()
	{
		if (sInstance == null)
			sInstance = new EsouParser();
		return sInstance;
	}

	/**
	 * Page counts from 1.
	 */
	public String getTitleUrl(String keyword, int page)
	{
		String strKey = keyword;
		try
		{
			// The keyword is percent-encoded as UTF-8, so "a b" goes out as "a+b"; if the
			// exception is thrown the keyword is sent unencoded.
			strKey = URLEncoder.encode(keyword, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
		}
		return BASE_URL + "/search?keyword=" + strKey + "&page=" + page;
	}

	/**
	 * Group counts from 0: group 1 with pageSize 30 lists chapters 31 to 60.
	 */
	public String getChapterUrl(int group, int pageSize, int nid)
	{
		// All parameters are ints, so no encoding is needed.
		return BASE_URL + "/chapters?nid=" + nid + "&group=" + group + "&pagesize=" + pageSize;
	}

	/**
	 * sort is the chapter's ordinal in the novel, from 1.
	 */
	public String getChapterDataUrl(int sort, int nid)
	{
		return BASE_URL + "/chapter?nid=" + nid + "&sort=" + sort;
	}

	public List<EsuoTitle> InitEsouTitle(Context context, String url)
	{
		EsouTitleHandle handle = new EsouTitleHandle();
		if (!parse(url, handle))
			return null;
		return handle.getTitleList();
	}

	/**
	 * The list is raw; its elements are EsouChaterHandle.EsuoChater.
	 */
	public List InitEsouChater(Context context, String url)
	{
		EsouChaterHandle handle = new EsouChaterHandle();
		if (!parse(url, handle))
			return null;
		return handle.getChaterList();
	}

	public EsouChaterDataHandle.EsuoChaterItem InitEsouChaterData(Context context, String url)
	{
		EsouChaterDataHandle handle = new EsouChaterDataHandle();
		if (!parse(url, handle))
			return null;
		return handle.getChaterItem();
	}

	/**
	 * Returns true only when a non-empty body parsed without exception; an empty body is logged as
	 * a fetch failure, and any parser or handler exception, such as malformed XML, is logged and
	 * gives false, so the Init methods return null.
	 */
	private boolean parse(String url, DefaultHandler handle)
	{
		String strRes = httputility.Instance().getHttpRes(url, false);
		if (strRes == null || strRes.length() == 0)
		{
			utility.Log("", "EsouParser fetch fail " + url);
			return false;
		}
		try
		{
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(strRes)), handle);
		}
		catch (Exception e)
		{
			utility.Log("", "EsouParser parse fail " + url + " " + e);
			return false;
		}
		return true;
	}

	/**
	 * Lenient int parse for the handlers: text such as "" or "12a" gives 0 instead of an
	 * exception.
	 */
	static int toInt(String value)
	{
		try
		{
			return Integer.parseInt(value);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
