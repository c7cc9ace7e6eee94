/*
 * Keeps the browsing state for the SD card list: enterDir sets curDirPath and mCurDirFile and
 * lists them, upDir climbs one level but stops at config.s_strSdcardPath, and listCurDir replaces
 * playList.sdcardFiles with new rows. The list object is swapped rather than edited, so callers
 * must refresh the adapter afterwards.
 */
package com.ui;

import com.base.MediaSearch;
import com.ts.player.TitleInfo;
import com.ts.player.config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Folder browser of the play list, below the SD card folder. The rows of the current folder go
 * into playList.sdcardFiles: its folders first (province "dir"), then its audio and .txt files as
 * MediaSearch makes them.
 */
final class FileBrowser
{
	private PlayListView	playList;
	String	curDirPath = null;
	/**
	 * Starts at the SD card path and follows curDirPath after each listing.
	 */
	String	lastDirPath = null;
	File	mCurDirFile = null;
	
	FileBrowser(PlayListView playList)
	{
		this.playList = playList;
		// the first visit opens the SD card folder
		lastDirPath = config.s_strSdcardPath;
	}
	
	/**
	 * Lists mCurDirFile and remembers it as the folder to reopen.
	 */
	void listCurDir()
	{
		List<TitleInfo> dirs = new ArrayList<TitleInfo>();
		List<TitleInfo> files = new ArrayList<TitleInfo>();
		// listFiles gives null when the path is not a readable folder; the rows are then left
		// empty.
		File[] list = mCurDirFile.listFiles();
		if (list != null)
		{
			// File sorts by path name, so folders and files each stay in name order after they are
			// split.
			Arrays.sort(list);
			for (int i = 0; i < list.length; i++)
			{
				if (list[i].isDirectory())
				{
					TitleInfo dir = new TitleInfo();
					dir.mStrProvince = "dir";
					dir.mStrCity = "local";
					dir.mStrTitle = list[i].getPath();
					dirs.add(dir);
				}
				else
				{
					// Files MediaSearch rejects come back as null and are left out.
					TitleInfo info = MediaSearch.getFileInfo(list[i]);
					if (info != null)
						files.add(info);
				}
			}
		}
		dirs.addAll(files);
		playList.sdcardFiles = dirs;
		lastDirPath = curDirPath;
	}
	
	void enterDir(String path)
	{
		curDirPath = path;
		mCurDirFile = new File(path);
		listCurDir();
	}
	
	/**
	 * Goes to the parent folder; false when already at the SD card folder.
	 */
	boolean upDir()
	{
		// new File(...).getPath() drops a trailing separator, so the SD card path still matches if
		// config stores it with one.
		if (mCurDirFile == null
				|| mCurDirFile.getPath().equals(new File(config.s_strSdcardPath).getPath()))
			return false;
		File parent = mCurDirFile.getParentFile();
		// A root folder has no parent, so the browser stays where it is.
		if (parent == null)
			return false;
		enterDir(parent.getPath());
		return true;
	}
}
