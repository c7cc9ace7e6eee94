/*
 * Builds one page of a chapter list from a SAX stream: each start tag empties the shared text
 * buffer, a chapter start tag opens a new EsuoChater, child end tags fill its name and sort, and
 * the chapter end tag appends it. EsouParser.InitEsouChater returns the finished list.
 */
package com.base;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler of one page of a novel's chapter list: each &lt;chapter&gt; element becomes one
 * EsuoChater.
 */
public class EsouChaterHandle extends DefaultHandler
{
	/**
	 * One chapter of the list; sort is its ordinal in the novel, from 1.
	 */
	public static class EsuoChater
	{
		public String chapter_name = "";
		public int sort;
	}

	/**
	 * Filled in document order over the whole parse and handed out as is; it is empty when the
	 * page listed no chapter.
	 */
	private List<EsuoChater> chaterList = new ArrayList<EsuoChater>();
	private EsuoChater curChater = null;
	private StringBuilder text = new StringBuilder();

	public List<EsuoChater> getChaterList()
	{
		return chaterList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		text.setLength(0);
		if (qName.equals("chapter"))
			curChater = new EsuoChater();
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		// Elements outside a chapter are skipped; a chapter without a sort element, or with one
		// that is not a number, keeps sort 0.
		if (curChater == null)
			return;
		if (qName.equals("chapter"))
		{
			chaterList.add(curChater);
			// Cleared so that elements after this chapter's end tag cannot change it.
			curChater = null;
		}
		else if (qName.equals("chapter_name"))
			curChater.chapter_name = text.toString().trim();
		else if (qName.equals("sort"))
			curChater.sort = EsouParser.toInt(text.toString().trim());
	}
}
