/*
 * Browses titles through four list views, whose layout ids name them province, city, book and play
 * list, and back() steps up one level. getTitleInfo loads the titles for the current province,
 * city and mode, keeps a "#" title as headerInfo, and when exactly two others remain treats them
 * as the ends of a numbered series and generates every entry between them. spitNumber and
 * splitDigitRuns do the number extraction and leave their results in shared fields, which callers
 * read right after each call. getNextTitleInfo steps to the next or previous item using the same
 * expansion through findNeighborTitle.
 */
package com.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ts.player.DownloadData;
import com.ts.player.R;
import com.ts.player.RtspData;
import com.ts.player.TitleInfo;
import com.ts.player.mainActivity;
import com.ts.player.utility;

import java.util.ArrayList;
import java.util.List;

public class netbookView extends RelativeLayout
{

	mainActivity activity = null;
	ListView mainListView = null;
	ListView secondListView = null;
	ListView thirdListView = null;
	ListView fourthListView = null;
	String province = null;
	String city = null;
	List provinceList = null;
	List cityList = null;
	List titleInfoList = null;
	CityListAdapter cityAdapter = null;
	NetbookListAdapter bookAdapter = null;
	TitleListAdapter titleAdapter = null;
	NetBookMenuWindow menuWindow = null;
	/**
	 * Passed as text to getTitleInfoOfCity, so mode 1 filters with "1". back() returns from the
	 * book list to the city list only for modes 1 and 3.
	 */
	int mode = 1;

    /**
     * Results of spitNumber: the text before and after the number, and the number's digits in the
     * first and second string. They hold only the latest call's values.
     */
    private String prefix;
    private String suffix;
    private String numBegin;
    private String numEnd;
    private String splitText;
    
	private MenuDialog.MenuListener menuListener = new NetbookMenuListener(this);
	private MenuDialog menuDialog = null;
	
	/**
	 * The title starting with "#" found by getTitleInfo, or null when the loaded list has none.
	 */
	TitleInfo headerInfo = null;
	
	private NetbookGridAdapter mainAdapter = null;
	
	String []menuLabels = new String[]{
			"有声小说", "相声", "书评",
			"百家讲坛", "儿童文学", "英语学习",
			"高质量睡眠"
	};
	
	private View.OnClickListener clickListener = new NetbookAddDownloadClickListener(this);
	View.OnClickListener itemClickListener = new NetbookMenuClickListener(this);
	
	public netbookView(Context context ) 
	{
		super(context);
		activity = (mainActivity)context;
		
		initViews();
		
	}
	
	
	public netbookView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		activity = (mainActivity)context;
		
        initViews();
	}

	/**
	 * With a view, y is ignored and the menu opens at column x, 25 pixels below the view's top
	 * edge on screen; without one, x and y are used as given. Both paths set the listener and
	 * title on the activity's shared dialog before show.
	 */
	public void TogleMenu( View v,int x,int y , TitleInfo titleInfo)
	{
		if( v != null )
		{
			{
			
				menuDialog.setListener(menuListener,titleInfo);
				int []loc = new int[2];
				v.getLocationOnScreen(loc );
				menuDialog.setPosition(x, loc[1] + 25,MenuDialog.MENU_NETBOOK);
				menuDialog.show();
			}
		}
		else
		{
			
			menuDialog.setListener(menuListener,titleInfo);
			menuDialog.setPosition(x, y,MenuDialog.MENU_NETBOOK);
			menuDialog.show();
		}
	}

	
	private void initViews()
	{
		menuWindow = new NetBookMenuWindow(activity,"","");
		LayoutInflater inflater = LayoutInflater.from(activity);
		// The dialog belongs to the activity, which must already have created it, because
		// TogleMenu calls it directly.
		menuDialog = activity.mMenuDialog;
		inflater.inflate(R.layout.netbook_listview_android, this);
		mainListView = (ListView)findViewById(R.id.provinceListView);
		secondListView = (ListView)findViewById(R.id.cityListView);
		thirdListView = (ListView)findViewById(R.id.bookListView);
		fourthListView = (ListView)findViewById(R.id.playListView);
		
		mainAdapter = new NetbookGridAdapter(this);
		mainListView.setAdapter( mainAdapter );
		cityAdapter = new CityListAdapter(this);
		bookAdapter = new NetbookListAdapter(this);
		titleAdapter =  new TitleListAdapter(this);
		mainListView.setOnItemClickListener( new NetbookProvinceItemClickListener(this));
		// At first only the main list is visible and has an adapter. doReflash attaches
		// titleAdapter to the fourth list.
		secondListView.setVisibility(View.INVISIBLE);
		thirdListView.setVisibility(View.INVISIBLE);
		fourthListView.setVisibility(View.INVISIBLE);

		secondListView.setOnItemClickListener(new NetbookCityItemClickListener(this));
		
		thirdListView.setOnItemClickListener(new NetbookBookItemClickListener(this) );
		
		fourthListView.setOnItemClickListener(new NetbookPlayItemClickListener(this));
		fourthListView.setLongClickable(true);
		fourthListView.setOnItemLongClickListener( new FourthItemLongClickListener(this));
	}
	/**
	 * With bZeroEq true, '0' is left out and only 1 to 9 count. Every caller here passes false, so
	 * 0 to 9 count.
	 */
	private static boolean isNumber( char c,Boolean bZeroEq)
	{
		if( bZeroEq == false )
		{
			if( c <= '9' && c >='0' )
				return true;
		}
		else
		{
			if( c <= '9' && c >'0' )
				return true;
		}
		return false;
	}

    /**
     * Rebuilds titleInfoList, then reattaches the play-list adapter so it redraws, but only when
     * both province and city are set.
     */
    public void doReflash()
    {
        utility.Log("","doReflash");
        
        getTitleInfo();
        
        if( province != null && city != null )
        {
            fourthListView.setAdapter(titleAdapter);
        }
    }
	
	/**
	 * Reloads the item's city with no mode filter and drops titles that start with "#".
	 */
	public TitleInfo _getNextTitleInfo( TitleInfo nowInfo , boolean bNext )
	{
		List titleList = RtspData.Instance().getTitleInfoOfCity(activity, nowInfo.mStrProvince, nowInfo.mStrCity, null);
		ArrayList tlist = new ArrayList();
		
		for( int i = 0 ; i < titleList.size(); i++ )
		{
			TitleInfo info = (TitleInfo)titleList.get(i);
			if( info.mStrTitle.indexOf("#") != 0 )
			{
				tlist.add(info);
			}
		}
		
		TitleInfo res;
		
		// Two entries mark the ends of a numbered series, so the neighbour is generated from the
		// number first. If that gives null, the plain scan below still runs over the two samples.
		if( tlist.size() == 2 ){
			res = findNeighborTitle(nowInfo, tlist, bNext);
			if(res!=null)
				return res;
		}
		
		// The scan returns the following entry, or with bNext false the one before. It gives null
		// at that end of the list or when the title is not found.
		for( int i = 0; i < tlist.size(); i++ )
		{
			TitleInfo info = (TitleInfo)tlist.get(i);
			if( info.mStrTitle.equals( nowInfo.mStrTitle) )
			{
				if( i+1 < tlist.size() && bNext )
				{
					return (TitleInfo)tlist.get(i+1);
				}
				else if( i > 0 && !bNext )
					return (TitleInfo)tlist.get(i-1);
				else
					return null;
			}
		}
		return null;
	}
	
	/**
	 * Returns the stored DownloadData record of the neighbour when there is one. Otherwise the
	 * favourite level, level, progress and times of the list entry are reset to 0. In either case
	 * a local URL that is null or shorter than 4 characters is filled in by initFileName.
	 */
	public TitleInfo getNextTitleInfo( TitleInfo nowInfo , boolean bNext )
	{
		TitleInfo info = _getNextTitleInfo(nowInfo,bNext);
		if( info == null )
		{
			return null;
		}
		else
		{
			
			TitleInfo dbInfo = DownloadData.Instance().getTitleInfo(activity, info.mStrProvince, info.mStrCity, info.mStrTitle);
			if( dbInfo == null )
			{
				if( info.mStrLocalUrl == null || info.mStrLocalUrl.length() < 4 )
					DownloadData.Instance().initFileName(activity, info);
				
				info.mnFavLevel = 0;
				info.mbIsDownLoadDB = false;
				info.mnLastAudioTime = 0;
				info.mnLastPlayTime = 0;
				info.mnLevel = 0;
				info.mnFinishSize = 0;
				
				return info;
			}
			else
			{
				if( dbInfo.mStrLocalUrl == null || dbInfo.mStrLocalUrl.length() < 4 )
					DownloadData.Instance().initFileName(activity, dbInfo);
				
				return dbInfo;
			}
		}
	}
	
	// Collects the non-digit text into splitText and returns the trailing digit run
	private String splitDigitRuns(String str)
	{
		char num;
		String number;
		
		number = "";
		splitText = "";
		
		for (int i = 0; i < str.length(); i++) 
		{
			num = str.charAt(i);
			if (num <= '9' && num >= '0')
			{
				number = number + num;
			} 
			else 
			{
				// Each non-digit flushes the pending digits into splitText ahead of itself. For
				// "ab12c3", splitText becomes "ab12c" and the result is "3"; a string ending in a
				// non-digit returns an empty string.
				this.splitText += number;
				this.splitText += num;
				number="";
			}
		}
		
		return number;
	}
	
	
    // Splits both strings around the digit run where they first differ into prefix, start number, suffix and end number
    private String spitNumber(String strBegin, String strEnd)
    {
        // Trace for "ep01.mp3" and "ep10.mp3": they first differ at index 2, and the digit run
        // there spans indexes 2 to 3. So prefix is "ep", suffix ".mp3", numBegin "01" and numEnd
        // "10", and "01" is returned.
        this.prefix = "";
        this.suffix = "";
        this.numBegin = "";
        this.numEnd = "";
        // These int locals shadow the string fields of the same names, which is why the fields are
        // written through this.
        int numEnd = 0;
        int numBegin = 0;
        for (int i = 0; i < strBegin.length() && i < strEnd.length(); i++) {
            if (strBegin.charAt(i) != strEnd.charAt(i)) {
                numEnd = i;
                numBegin = i;
                break;
            }
            numEnd = i;
            numBegin = i;
        }
        // If the first differing character is not a digit, the position moves one step onto a
        // neighbouring digit inside both strings, trying the left side first.
        if (!(isNumber(strBegin.charAt(numEnd), false)) && numEnd > 0
                && (isNumber(strBegin.charAt(numEnd - 1), false))) {
            numBegin--;
            numEnd--;
        } else if (!(isNumber(strBegin.charAt(numEnd), false))
                && numEnd + 1 < strBegin.length() && numEnd + 1 < strEnd.length()
                && (isNumber(strBegin.charAt(numEnd + 1), false))) {
            numBegin++;
            numEnd++;
        }

        // The two loops widen pos to the whole digit run in strBegin: forward to its last digit,
        // and back to its first digit above index 0.
        int pos = numBegin;

        int i = pos;
        while ((i < strBegin.length())
                && isNumber(strBegin.charAt(i), false)) {
            numEnd = i;
            i++;
        }

        i = pos;
        while ((i > 0)
                && isNumber(strBegin.charAt(i), false)) {
            numBegin = i;
            i--;
        }

        this.prefix = strBegin.substring(0, numBegin);
        this.suffix = strBegin.substring(numEnd + 1);

        if (numBegin <= numEnd) {
            this.numBegin = strBegin.substring(numBegin, numEnd + 1);
            // The run is widened again in strEnd from the same index, so its length can differ:
            // "ep9.mp3" and "ep10.mp3" give "9" and "10".
            int nbegin = pos;
            int nEnd = pos;
            i = pos;
            while ((i < strEnd.length())
                    && isNumber(strEnd.charAt(i), false)) {
                nEnd = i;
                i++;
            }

            i = pos;
            while ((i > 0)
                    && isNumber(strEnd.charAt(i), false)) {
                nbegin = i;
                i--;
            }

            if (nbegin <= nEnd) {
                this.numEnd = strEnd.substring(nbegin, nEnd + 1);
            }

            utility.Log("","SpitNumber " + this.prefix
                    + "\r\n SpitNumber nmstrBegin:" + this.numBegin + "  "
                    + this.suffix + " strEnd:" + this.numEnd);
            return this.numBegin;
        }
        utility.Log("","SpitNumber nbegin" + numBegin + "nEnd:" + numEnd);
        return "";

    }
	
	/**
	 * The "#" title goes to headerInfo. Unless exactly two other titles remain, they become
	 * titleInfoList unchanged.
	 */
	public void getTitleInfo()
	{
		int nbegin;
		int nEnd;
		boolean bNumber ;
		TitleInfo info;
		TitleInfo info2;
		String num;
		int n ,i,k;
		String prefix;

		List vlist = RtspData.Instance().getTitleInfoOfCity(activity, province,
                city, "" + mode);

		ArrayList tlist = new ArrayList();
		headerInfo = null;

		for (i = 0; i < vlist.size(); i++) {
            info = (TitleInfo) vlist.get(i);
			if (info.mStrTitle.indexOf("#") == 0) {
                headerInfo = info;
			} else {
				tlist.add(info);
			}
		}
		
		if (tlist.size() == 2) {
            titleInfoList = new ArrayList();
            info = (TitleInfo) tlist.get(0);

			splitDigitRuns(info.mStrTitle);
			
			nEnd = info.mStrUrl.lastIndexOf("/");
			String baseUrl = info.mStrUrl.substring(0,nEnd+1);
			String fileName = info.mStrUrl.substring(nEnd+1);
			info2 = (TitleInfo) tlist.get(1);
			splitDigitRuns(info2.mStrTitle);
            // The title split supplies the prefix for generated titles, and an empty number falls
            // back to "1".
            spitNumber(info.mStrTitle, info2.mStrTitle);
			prefix = this.prefix;
			if(numBegin.equals(" ") || numBegin.length()<=0)
				numBegin = "1";
			int startId = 1;
			try{
			startId = Integer.parseInt(numBegin);
			}catch(Exception e){}
			// The URL split overwrites numBegin and numEnd, so the range and zero padding below
			// come from the URLs, not the titles.
			spitNumber(info.mStrUrl, info2.mStrUrl); 
			String uPrifix = this.prefix;
			String uSuffix = this.suffix;
			if( !numBegin.equals(" ") && numBegin.length()>0 )
			{
				try{
					nbegin = Integer.parseInt(numBegin);
					nEnd = Integer.parseInt(numEnd);
					} catch(Exception e ){
						titleInfoList = tlist;
						return;
					
					}
				bNumber = false;
				// A leading zero, as in "01", pads each generated URL number with zeros to the
				// width of numBegin.
				if(numBegin.length()>1&& numBegin.charAt(0) == '0')
				{
					bNumber = true;
				}
					
				// Titles "Part1" and "Part3" with URLs ending "/01.mp3" and "/03.mp3" give Part1,
				// Part2 and Part3, whose URLs end 01.mp3, 02.mp3 and 03.mp3. A start above the end
				// leaves titleInfoList empty.
				for( n = nbegin; n <= nEnd; n++ )
				{
					info.mStrTitle= prefix+(n) ;
					 if(bNumber)
					{
						num = ""+n;
						info.mStrUrl= uPrifix;
						if( num.length() < numBegin.length() )
						{
							for( k = 0; k < numBegin.length() - num.length(); k++ )
								info.mStrUrl+= "0";
						}
						info.mStrUrl += n+uSuffix;
						utility.Log("", "getTitleInfo "+info.mStrUrl );
					}
					 else
					{
						info.mStrUrl = uPrifix +(n)+uSuffix; 
					}
					titleInfoList.add( info.Clone() );
				}
			}
			else
			{
				// When the URLs have no number, numBegin is marked with a space and the samples
				// are used as they are.
				numBegin = " ";
				titleInfoList = tlist;
			}
			
		} else {
            titleInfoList = tlist;
		}
		

	}
	
	/**
	 * Dismisses the menu window once. A later call finds it null and does nothing.
	 */
	public void onDestroy()
	{
		if( menuWindow != null )
		{
			menuWindow.dismiss();
			menuWindow = null;
		}
	}
	
	/**
	 * Steps back one list level and returns true. From the book list it goes to the city list for
	 * modes 1 and 3 and to the main list otherwise. It returns false when none of the three deeper
	 * lists is visible, leaving the back press to the caller.
	 */
	public boolean back()
	{
		if( fourthListView.getVisibility() == View.VISIBLE )
		{
			fourthListView.setVisibility(View.GONE);
			thirdListView.setVisibility(View.VISIBLE);
		}
		else if( thirdListView.getVisibility() == View.VISIBLE )
		{
			if( mode == 1 || mode == 3 )
			{
				secondListView.setVisibility(View.VISIBLE);
			}
			else
			{
				mainListView.setVisibility(View.VISIBLE);
			}
			thirdListView.setVisibility(View.GONE);
		}
		else if( secondListView.getVisibility() == View.VISIBLE )
		{
			secondListView.setVisibility(View.GONE);
			
			mainListView.setVisibility(View.VISIBLE);
		}
		else
			return false;
		return true;
	}
	 // Builds the previous or next numbered title from the two sample entries of the list
	 private TitleInfo findNeighborTitle(
	            TitleInfo nowInfo,
	            ArrayList tlist,
	            boolean bNext) {
	        if (tlist.size() != 2)
	            return null;
	       
	            TitleInfo info = ((TitleInfo) tlist.get(0)).Clone();
	            splitDigitRuns(info.mStrTitle);
	            String[] urls = new String[2];
	            int nEnd = info.mStrUrl.lastIndexOf("/");
	            urls[0] = info.mStrUrl.substring(0, nEnd + 1);
	            urls[1] = info.mStrUrl.substring(nEnd + 1);
	            TitleInfo info2 = (TitleInfo) tlist.get(1);
	            splitDigitRuns(info2.mStrTitle);
	            spitNumber(info.mStrTitle, info2.mStrTitle);
	            String prefix = this.prefix;
	            if (numBegin.equals(" ") || (numBegin.length() <= 0))
	                numBegin = "1";
	            int startId = 1;
	            try {
	                startId = Integer.parseInt(numBegin);
	            } catch (Exception e) {
	            }
	            // As in getTitleInfo, the title split gives the prefix, and the URL split gives
	            // the range and padding.
	            spitNumber(info.mStrUrl, info2.mStrUrl);
	            String uPrifix = this.prefix;
	            String uSuffix = this.suffix;
	            // Both URL numbers must be present and parse as ints, or no neighbour is built.
	            if (numBegin == null || numBegin.equals(" ")
	                    || (numBegin.length() <= 0))
	                return null;
	            if (numEnd == null || numEnd.equals(" ")
	                    || (numEnd.length() <= 0))
	                return null;
	            int nbegin = 0;
	            int nEnd2 = 0;
	            try {
	                nbegin = Integer.parseInt(numBegin);
	                nEnd2 = Integer.parseInt(this.numEnd);
	            } catch (Exception e) {
	                return null;
	            }
	            String num;
	            boolean bNumber2 = false;
	            if ((numBegin.length() > 1) && (numBegin.charAt(0) == '0')) {
	                bNumber2 = true;
	            }

	            // With the Part1 to Part3 series and nowInfo "Part2", going forward builds "Part3"
	            // with a URL ending 03.mp3. "Part1" going back or "Part3" going forward gives
	            // null. The match uses endsWith, so the generated title only has to end with the
	            // current one.
	            for (int nTemp = nbegin; nTemp <= nEnd2; nTemp++) {
	                info.mStrTitle = prefix + nTemp;
	                if (info.mStrTitle.endsWith(nowInfo.mStrTitle)) {
	                    if ((nTemp == nbegin) && (!bNext))
	                        return null;
	                    if ((nTemp == nEnd2) && (bNext))
	                        return null;
	                    int nCurrTemp = nTemp;
	                    if (bNext)
	                        nCurrTemp++;
	                    else
	                        nCurrTemp--;
	                    info.mStrTitle = prefix + nCurrTemp;
	                    if (bNumber2) {
	                        num = "" + nCurrTemp;
	                        info.mStrUrl = uPrifix;
	                        if (num.length() < numBegin.length()) {
	                            for (int k = 0; k < numBegin.length()
	                                    - num.length(); k++)
	                                info.mStrUrl += "0";
	                        }
	                        info.mStrUrl += nCurrTemp + uSuffix;
	                        utility.Log("", "getTitleInfo "
	                                + info.mStrUrl);
	                    } else {
	                        info.mStrUrl = uPrifix + nCurrTemp
	                                + uSuffix;
	                    }
	                    // info is a copy of the first list entry, so the caller's scan still
	                    // sees the two sample entries.
	                    return info.Clone();
	                }
	            }

	            return null;
	      
	       
	    }
}
