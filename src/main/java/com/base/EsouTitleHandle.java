/*
 * Turns a title search page into a list of EsuoTitle. Each start tag empties the shared buffer and
 * a book start tag opens a new title; each end tag copies the trimmed buffer into the field it
 * names, and the book end tag appends the title. Numeric fields go through EsouParser.toInt, so a
 * bad number becomes 0.
 */
package com.base;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler of a title search page: each &lt;book&gt; element becomes one EsuoTitle, its child
 * elements filling the fields of the same name.
 */
public class EsouTitleHandle extends DefaultHandler
{
	/**
	 * In document order; EsouParser.InitEsouTitle returns it.
	 */
	private List<EsuoTitle> titleList = new ArrayList<EsuoTitle>();
	private EsuoTitle curTitle = null;
	private StringBuilder text = new StringBuilder();

	public List<EsuoTitle> getTitleList()
	{
		return titleList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		text.setLength(0);
		if (qName.equals("book"))
			curTitle = new EsuoTitle();
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		if (curTitle == null)
			return;
		// Taken before the branch, so each field gets only the text since the last start tag; tags
		// outside a book were already skipped above.
		String value = text.toString().trim();
		if (qName.equals("book"))
		{
			titleList.add(curTitle);
			curTitle = null;
		}
		else if (qName.equals("name"))
			curTitle.name = value;
		else if (qName.equals("author"))
			curTitle.author = value;
		else if (qName.equals("gid"))
			curTitle.gid = EsouParser.toInt(value);
		else if (qName.equals("nid"))
			curTitle.nid = EsouParser.toInt(value);
		else if (qName.equals("chapter_count"))
			curTitle.chapter_count = EsouParser.toInt(value);
		else if (qName.equals("status"))
			curTitle.status = EsouParser.toInt(value);
	}
}
