/*
 * Walks the SD card folder tree depth first, sorting each folder's entries so results come out in
 * path order, and turns each matching file into a TitleInfo through getFileInfo. getSdcardFile is
 * the entry point for a whole scan; getFileInfo also works on a single file.
 */
package com.base;

import com.ts.player.TitleInfo;
import com.ts.player.config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds the audio and .txt files on the SD card (config.s_strSdcardPath) as local TitleInfo
 * entries: city "local", the path as title and urls, province "mp3" for audio, "txt" for text.
 */
public class MediaSearch
{
	/**
	 * Matched against the lower-cased name, so "Song.MP3" counts as ".mp3".
	 */
	private static final String[] AUDIO_EXTS = new String[]{
		".mp3", ".wma", ".wav", ".aac", ".m4a", ".amr", ".ogg", ".flac", ".ape", ".mid"
	};

	/**
	 * Scans the SD card folder and all folders below it. bAudio true gives the audio files,
	 * false the .txt files, each ordered by path.
	 */
	public static List<TitleInfo> getSdcardFile(boolean bAudio)
	{
		List<TitleInfo> list = new ArrayList<TitleInfo>();
		scanDir(new File(config.s_strSdcardPath), bAudio, list);
		return list;
	}

	/**
	 * The local entry of an audio or .txt file, or null for any other file.
	 */
	public static TitleInfo getFileInfo(File f)
	{
		String name = f.getName().toLowerCase();
		String province = null;
		// ".txt" is tested first; any name ending in one of AUDIO_EXTS counts as audio.
		if (name.endsWith(".txt"))
		{
			province = "txt";
		}
		else
		{
			for (int i = 0; i < AUDIO_EXTS.length; i++)
			{
				if (name.endsWith(AUDIO_EXTS[i]))
					province = "mp3";
			}
		}
		// The isFile test also rejects folders named like media files, such as a folder called
		// "x.mp3".
		if (province == null || !f.isFile())
			return null;
		TitleInfo info = new TitleInfo();
		info.mStrProvince = province;
		info.mStrCity = "local";
		info.mStrTitle = f.getPath();
		info.mStrUrl = f.getPath();
		info.mStrLocalUrl = f.getPath();
		return info;
	}

	private static void scanDir(File dir, boolean bAudio, List<TitleInfo> list)
	{
		File[] files = dir.listFiles();
		// listFiles gives null for a path that is not a readable folder, such as a missing card,
		// which leaves the list empty.
		if (files == null)
			return;
		// Subfolders are entered where they fall in the sorted order, not after the files of their
		// parent.
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++)
		{
			if (files[i].isDirectory())
			{
				scanDir(files[i], bAudio, list);
			}
			else
			{
				TitleInfo info = getFileInfo(files[i]);
				// Keeps audio entries when bAudio is true and text entries when it is false.
				if (info != null && info.mStrProvince.equals("mp3") == bAudio)
					list.add(info);
			}
		}
	}
}
