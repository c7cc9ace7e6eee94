/*
 * A singleton, created when first needed, that stores app settings in utility's preference store.
 * These are per-file version strings, the loop-favourite and auto-stop flags, the last ad click
 * time and a "showqqtimes" frequency; it also detects the storage path. readVersionXML downloads
 * the server's version list and saves each file's version under a "fVersion:" key.
 * SaveLoadFileVersion later copies that listed version into the matching "LfVersion:" key for the
 * same file. Both storage paths are probed once and then cached in static fields.
 */
package com.ts.player;

import android.app.Activity;
import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class config {
	private static config sInstance = null;
	private String tag = "config";
	/**
	 * Default value only. getSdcardPath() replaces it after probing, and getRecordPath() reads
	 * whatever value is current, so calling getRecordPath before any probe uses this default.
	 */
	public static String s_strSdcardPath = "/mnt/sdcard/";
	private static boolean sdcardPathChecked = false;
	private static boolean sdcardDirChecked = false;
	private static String sdcardDir = "/sdcard";
	private SeekBar seekBar = null;
	private TextView textView = null;
	private int cachedIndex = -1;
	
	public static config Instance()
	{
		if (sInstance == null)
		{
			sInstance = new config();
		}
		return sInstance;
	}
	
	public String GetFileVersion(Context context, String strFileName)
	{
		// Returns "1.0" when no version has been saved for the file.
		return utility.Instance().getPreferencesValue(context, "fVersion:" + strFileName, "1.0");
	}
	
	public String GetLoadFileVersion(Activity context, String strLetter, String strZoneName, String strLine)
	{
		// Finds the video by letter, zone and line and reads the loaded version stored for its
		// URL. This overload returns "1.0" when there is no video or URL, while the URL overload
		// returns an empty string for an unknown file.
		videodata video = RtspData.Instance().getVideoData(context,  strLetter, strZoneName, strLine);
		if (video != null)
		{
			if (video.mStrUrl != null)
			{
				return GetLoadFileVersion(context, video.mStrUrl);
			}
		}
		return "1.0";
	}
	
	public static void SaveLoopFav(boolean isloop)
	{
		utility.Instance().SaveBoolPreference(null, "isloopfav", isloop);
	}
	
	public static boolean isLoopFav()
	{
		return utility.Instance().getBoolPreferencesValue(null, "isloopfav", false);
	}
	
	public static String getRecordPath()
	{
		return s_strSdcardPath + "有声读物/download";
	}
	
	public static String getSdcardDir()
	{
		if (!sdcardDirChecked)
		{
			File sdcard = new File("/mnt/sdcard");
			File[] files = sdcard.listFiles();
			// listFiles() returns null when /mnt/sdcard is missing, not a directory or unreadable,
			// which selects /sdcard; an empty but readable directory still selects /mnt/sdcard.
			if (files == null)
			{
				sdcardDir = "/sdcard";
			}
			else
			{
				sdcardDir = "/mnt/sdcard";
			}
			sdcardDirChecked = true;
		}
		return sdcardDir;
	}
	
	public static String getSdcardPath()
	{
		// Probed once like getSdcardDir, but the result ends with a slash and is written into the
		// public s_strSdcardPath.
		if (!sdcardPathChecked)
		{
			File sdcard = new File("/mnt/sdcard");
			File[] files = sdcard.listFiles();
			if (files == null)
			{
				s_strSdcardPath = "/sdcard/";
			}
			else
			{
				s_strSdcardPath = "/mnt/sdcard/";
			}
			sdcardPathChecked = true;
		}
		return s_strSdcardPath;
	}
	
	
	public String GetLoadFileVersion(Context context, String strFileName)
	{
		return utility.Instance().getPreferencesValue(context, "LfVersion:" + strFileName, "");
	}

	public boolean IsShowQQ(Activity context)
	{
		int showqq = utility.Instance().getIntPreferencesValue(context, "showqqtimes", 0);
		
		long currentTime = System.currentTimeMillis(); 
		// The clock's last two decimal digits give a rough 0..99 value, so showqqtimes works like
		// a percentage. With 30, about 30 of every 100 calls return true; 0 never does, and 100 or
		// more always does.
		int f = (int)(currentTime % 100);
		
		f = Math.abs(f);
		if (f < showqq)
			return true;
		return false;
	}
	
	public static boolean IsAutoStop()
	{	
		// The key must match setAutoStop's spelling exactly; both use "aotostop".
		return utility.Instance().getBoolPreferencesValue(null, "aotostop", false);
	}

	public static void setAutoStop(boolean b)
	{
		utility.Instance().SaveBoolPreference(null, "aotostop", b);
	}
	
	public void SaveClickAd(Activity context)
	{
	    // Stored in whole seconds, not milliseconds.
	    int now = (int)( System.currentTimeMillis() / 1000 );
		utility.Instance().SaveIntPreference(context, "LastClickTime", now);
	}
	
	public void SaveFileVersion(Context context, String strFileName, String strFileVersion)
	{
		utility.Log(tag, "SaveFileVersion FileName:" + strFileName + " version:" + strFileVersion);
		utility.Instance().SaveStringPreference(context, "fVersion:" + strFileName, strFileVersion);
	}
	
	public void SaveLoadFileVersion(Context context, String strFileName)
	{
		// Copies the currently listed version into the loaded-version key; if no version was
		// listed, that is "1.0".
		utility.Instance().SaveStringPreference(context, "LfVersion:" + strFileName, GetFileVersion(context, strFileName));
	}
	
	public int getShowQQTimes(Activity context)
	{
		return utility.Instance().getIntPreferencesValue(context, "showqqtimes", 0);
	}
	
	/**
	 * Returns 0 once the list was fetched and parsed, even if no vfile entry was usable. It
	 * returns -1 when nothing was fetched or when the download or parse threw.
	 */
	public int readVersionXML(Activity context)
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// keep external entities out of the downloaded XML; not every parser knows these features
		dbf.setExpandEntityReferences(false);
		try
		{
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (Exception e)
		{
		}
		try 
		{
			String strPath = mainActivity.s_strServer + "/xml/version.xml";
			// A path on the main server goes through getHttpRes's fallback chain, so the result
			// may come from a packed or bundled copy of the file.
			String strRes = httputility.Instance().getHttpRes(strPath, true);
			if (strRes != null)
			{
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document document = db.parse(new ByteArrayInputStream(strRes.getBytes()));
				Element root = document.getDocumentElement();
				NodeList vfiles = root.getElementsByTagName("vfile");
				
				for (int i = 0; i < vfiles.getLength(); i++) 
				{
					// 从节点中取出Attribute的值
					Element vfile = (Element) vfiles.item(i);
					String strName = vfile.getAttribute("name");
					String strVersion = vfile.getAttribute("version");
					// Entries missing either attribute are skipped; DOM getAttribute returns an
					// empty string, not null, for an absent attribute.
					if (strName != null && strName.length() > 0)
					{
						if (strVersion != null && strVersion.length() > 0)
						{
							SaveFileVersion(context, strName, strVersion);
						}
					}
				}
				return 0;
			}
		} 
		catch (Exception e) 
		{
			return -1;
		}
		return -1;
	}
	
}
