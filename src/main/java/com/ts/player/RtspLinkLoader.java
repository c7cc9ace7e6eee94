package com.ts.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a page of rtsp links into VideoInfo entries and stores them through RtspData. One instance
 * is shared.
 */
public class RtspLinkLoader{
	private static RtspLinkLoader instance = null; 
	/**
	 * 864000 seconds is 10 days.
	 */
	private int cacheExpirySeconds =  864000; 
	
	/**
	 * Creates the shared instance on the first call. There is no locking.
	 */
	public static RtspLinkLoader Instance()
    {
        if (instance == null)
            instance = new RtspLinkLoader();
        return instance;
    }
	

	private static int findRtspUrl(String text, int start, StringBuffer urlBuffer)
	{
			urlBuffer.setLength(0);
			int snStart = text.indexOf("rtsp://", start);
			int snEnd = -1;
			if (snStart >= 0)
			{
				snEnd = text.indexOf("'", snStart + 7);
				int snEnd1 = text.indexOf("\"", snStart + 7);
				// Use the double quote when no single quote follows or the double quote comes
				// first. For example, single at 40 and double at 30 gives 30.
				if(snEnd < 0 || snEnd > snEnd1  &&  snEnd1 > 0)
					snEnd = snEnd1;
				if (snEnd >= 0)
				{
					urlBuffer.append(text.substring(snStart, snEnd));
				}
				else
					snEnd = -1;
			}
			return snEnd;
	}

	/**
	 * Copies the text between the next '>' and the '<' after it. Returns the index of that '<', or
	 * -1.
	 */
	private static int findTextAfterTag(String text, int start, StringBuffer nameBuffer)
	{
			nameBuffer.setLength(0);
			// Continuing the example, start 19 finds '>' at 20 and '<' at 25, giving Name; this is
			// why the link's end is passed in as start.
			int snStart = text.indexOf(">", start);
			int snEnd = -1;
			if (snStart >= 0)
			{
				snEnd = text.indexOf("<", snStart + 1);
				if (snEnd >= 0)
				{
					nameBuffer.append(text.substring(snStart + 1, snEnd));
				}
				else
					snEnd = -1;
			}
			return snEnd;
	}
	
	/**
	 * Clears lstVideos and refills it with entries from strUrl that have a non-empty title.
	 * Returns -1 when the page is null or empty, else 0.
	 */
	private static int parseVideoList(String strUrl, List lstVideos)
	{
        // Cleared first, so the caller's list holds only this page's entries, even when the fetch
        // fails.
        lstVideos.clear();
		String text = httputility.Instance().getHttpRes(strUrl, true);
		if (text != null && text.length() > 0)
		{
			StringBuffer nameBuffer = new StringBuffer();
			StringBuffer urlBuffer = new StringBuffer();
			int start = 0;
			// Each pass reads two links and their texts. A row or line break between the links
			// means they belong to separate entries.
			do
			{
				// A fresh entry on each pass: secondaryUrl takes the first link and primaryUrl the
				// second, until the branches below rearrange them.
				VideoInfo info = new VideoInfo();
				//get first url
				int snStart = findRtspUrl(text, start, urlBuffer);
				info.secondaryUrl = urlBuffer.toString();
				// No further link ends the loop, and the entries already added are kept.
				if (snStart < 0)
				{
					start = -1;
					break;
				}
				//get first url name
				int snEnd = findTextAfterTag(text, snStart, nameBuffer);
				info.title = nameBuffer.toString();
				if (snEnd < 0)
				{
					start = -1;
					break;
				}
				//get second url
				int snStart2 = findRtspUrl(text, snEnd, urlBuffer);
				info.primaryUrl = urlBuffer.toString();
				if (snStart2 < 0)
				{
					// only one url left: keep it with its name
					info.primaryUrl = info.secondaryUrl;
					info.secondaryUrl = null;
					// A blank title drops even this last entry.
					if(info.title != null && info.title.length() > 0)
						lstVideos.add((VideoInfo)info);
					break;
				}
				//get second url name
				int snEnd2 = findTextAfterTag(text, snStart2, nameBuffer);
				nameBuffer.toString();
				if (snEnd2 < 0)
				{
					start = -1;
					break;
				}
				// Spans from the '<' after the first link's text up to the start of the second
				// link.
				String strInfo = text.substring(snEnd, snStart2);
				if (strInfo.contains("<br/>") || strInfo.contains("</tr>") || strInfo.contains("<tr>"))
				{
					// The lone first link becomes the main one, as in the single-link case.
					info.primaryUrl = info.secondaryUrl;
					info.secondaryUrl = null;
					// Rewind so the second link is read again as the start of the next entry.
					snEnd2 = snEnd;
				} 
				else
				{
					// If either link contains one of these characters, swap the pair.
					if (info.secondaryUrl.contains("\u666e") || info.primaryUrl.contains("\u6e05"))
					{
						//quick judge urls
						String temp = info.primaryUrl;
						info.primaryUrl = info.secondaryUrl;
						info.secondaryUrl = temp;				
					}
					// This range covers both links of the entry. The offline marker blanks the
					// title, which keeps the entry out of the list.
					if (text.substring(start, snEnd2).contains("class=\"taste_title taste_offline\""))//no data;
					{
						info.title = "";
					} else if (text.substring(start, snEnd2).contains("class=\"taste_title taste_online\">"))
					{
						String strOutFirirst = "class=\"taste_title taste_online\">";
						int find_first = text.substring(start, snEnd2).indexOf(strOutFirirst);
						int find_last = text.substring(start, snEnd2).indexOf("<", find_first + strOutFirirst.length());
						if (find_first > 0 && find_last > 0)
						{
							String temp = text.substring(start, snEnd2).substring(find_first + strOutFirirst.length(), find_last);
							temp.trim();
							
							// Removes all whitespace, inner spaces too, so "a b" becomes "ab".
							Pattern Reg = Pattern.compile("[\r\n\t ]");
							Matcher Matcher = Reg.matcher(temp);
							temp = Matcher.replaceAll("");
							info.title = temp.trim();
						}
					}
					else
					{
						// Without either marker, the title is the text after the range's first
						// <br/> up to the next '<', with whitespace removed; if none is found, the
						// first link's text stays as the title.
						String strOutFirirst = "<br/>";
						int find_first = text.substring(start, snEnd2).indexOf(strOutFirirst);
						int find_last = text.substring(start, snEnd2).indexOf("<", find_first + strOutFirirst.length());
						if (find_first > 0 && find_last > 0)
						{
							String temp = text.substring(start, snEnd2).substring(find_first + strOutFirirst.length(), find_last);
				
							Pattern Reg = Pattern.compile("[\r\n\t ]");
							Matcher Matcher = Reg.matcher(temp);
							temp = Matcher.replaceAll("");
							info.title = temp.trim();
						}
					}
				}
				// The next pass starts after the second link's text, or after the first link's
				// text when the pair was split.
				start = snEnd2;
				
				if(info.secondaryUrl != null || info.primaryUrl != null)
				{
					// Only titled entries are kept, so an empty title from the offline marker or
					// from empty tag text drops the entry.
					if(info.title != null && info.title.length() > 0)
						lstVideos.add((VideoInfo)info);
				}
				else
					return 0;
			} while (start >= 0);
		} 
		else
			return -1;
		return 0;
	}
	
	/**
	 * Writes each parsed entry with FirstInsert when bfirst is set, else with InsertOrUpdate.
	 * Returns 0 if any entry was found, else -1.
	 */
	public int InitVideo(Activity activity, String catId, String catRootName, String strUrl, String mode, boolean bfirst)
	{
		List lstVideos = new ArrayList();
		// The parse's return code isn't read: a failed fetch and a page with no titled entries
		// both end in -1 below.
		parseVideoList(strUrl, lstVideos);
		if(lstVideos.size() > 0)
		{
			// Each entry becomes one row, with catId stored as the province and catRootName as the
			// book (city).
			for (int j = 0; j < lstVideos.size(); j++)
			{
				VideoInfo info = (VideoInfo)(lstVideos.get(j));
				// FirstInsert adds rows without looking for an existing title; InsertOrUpdate
				// replaces the link of a title already in the book.
				if(bfirst)
				{
					//将分类节点插入到数据库中
					RtspData.Instance().FirstInsert(activity, catId, catRootName, info.title, 
							mode, info.secondaryUrl, info.primaryUrl, "20",null);
				}
				else
				{
					//将分类节点插入到数据库中
					RtspData.Instance().InsertOrUpdate(activity, catId, catRootName, info.title, 
							mode, info.secondaryUrl, info.primaryUrl, "20",null);
				}
			}
			return 0;
		}
		return -1;
	}
}
