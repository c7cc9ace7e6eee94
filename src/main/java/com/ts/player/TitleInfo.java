/*
 * Record for one title: its name, play and local URLs, region, download sizes, state flags and
 * last playback positions. Clone produces a field-by-field copy.
 */
package com.ts.player;

public class TitleInfo
{
	public String mStrTitle;							//标题
	public String mStrUrl;							//播放地址
	public String mStrCity;							//城市 
	public String mStrProvince;						//省份
	
	public	String				mStrLocalUrl;					//下载后的文件名字
	/**
	 * The download-finish callback compares these sizes with thresholds of 100*1024 and 400*1024,
	 * and treats finish equal to a non-zero total as complete.
	 */
	public	int					mnFinishSize;
	public	int					mnTotalSize;
	public	int					mnLevel;
	public	String				mStrType;
	public	long				mnUpdataTime;
	
	public	int					mPlayMode;
	public	int					mnIsFinish;
	public	int					mnConnectError;
	public	int					mnAcceptRanges;
	public	int					mnFavLevel;//标记等级
	public	int 				mnLastPlayTime;
	public	int 				mnLastAudioTime;
	public	boolean				mbIsDownLoadDB;
	public	boolean				mbIsDownLoadPlay;
	
	public	TitleInfo()
	{
		// Starts at -1, so a fresh record passes none of the download callback's checks: it is not
		// above either threshold and does not equal the default total of 0.
		mnFinishSize = -1;
		mnLevel = 0;
		// These three fields start at 10, not at the int default of 0.
		mnIsFinish = 10;
		mnConnectError = 10;
		mnAcceptRanges = 10;
		mnFavLevel = 0;
		mnLastPlayTime = 0;
		mnLastAudioTime = 0;
		mbIsDownLoadDB = false;
		mbIsDownLoadPlay = false;
	}
	
	/**
	 * Copies every field except mbIsDownLoadPlay, which the new record keeps as false from the
	 * constructor. String fields share the same immutable objects.
	 */
	public TitleInfo Clone()
	{
		TitleInfo ti = new TitleInfo();
		ti.mnLastPlayTime = mnLastPlayTime;
		ti.mnLastAudioTime = mnLastAudioTime;
		ti.mStrTitle = mStrTitle;
		ti.mStrUrl = mStrUrl;
		ti.mStrCity = mStrCity;
		ti.mStrProvince = mStrProvince;
		ti.mPlayMode = mPlayMode;
		ti.mStrType = mStrType;
		ti.mnFinishSize = mnFinishSize;
		ti.mnTotalSize = mnTotalSize;
		ti.mnLevel = mnLevel;
		ti.mStrLocalUrl = mStrLocalUrl;
		ti.mnUpdataTime = mnUpdataTime;
		
		ti.mnIsFinish = mnIsFinish;
		ti.mnConnectError = mnConnectError;
		ti.mnAcceptRanges = mnAcceptRanges;
		ti.mnFavLevel = mnFavLevel;
		ti.mbIsDownLoadDB = mbIsDownLoadDB;		
		
		return ti;
	}
	
}
