/*
 * Collects one chapter's text from a SAX stream: startElement clears the shared buffer and opens a
 * fresh item on a chapter element, characters appends to the buffer, and endElement copies the
 * trimmed buffer into the field named by the closing tag. EsouParser.InitEsouChaterData runs it
 * and then reads getChaterItem.
 */
package com.base;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of one chapter's text: the &lt;chapter&gt; element becomes an EsuoChaterItem.
 */
public class EsouChaterDataHandle extends DefaultHandler
{
	/**
	 * The text of one chapter; chapter_count is the number of chapters of the novel.
	 */
	public static class EsuoChaterItem
	{
		public String content = null;
		public String chapter_name = "";
		public int chapter_count;
	}

	private EsuoChaterItem item = null;
	private StringBuilder text = new StringBuilder();

	public EsuoChaterItem getChaterItem()
	{
		return item;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		// The buffer is cleared at every opening tag, so a field gets only the text after the last
		// start tag, including text of elements nested inside it.
		text.setLength(0);
		if (qName.equals("chapter"))
			item = new EsuoChaterItem();
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		// Tags outside a chapter element are skipped, and getChaterItem stays null when the answer
		// held no chapter; a second chapter element replaces the first item.
		if (item == null)
			return;
		// A chapter_count that is missing or not a number becomes 0 through EsouParser.toInt.
		if (qName.equals("content"))
			item.content = text.toString().trim();
		else if (qName.equals("chapter_name"))
			item.chapter_name = text.toString().trim();
		else if (qName.equals("chapter_count"))
			item.chapter_count = EsouParser.toInt(text.toString().trim());
	}
}
