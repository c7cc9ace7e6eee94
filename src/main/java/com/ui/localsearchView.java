/*
 * Search page for the titles of a chosen province and city. getTitleInfo loads them from RtspData
 * into filteredTitles, and doReflash runs it and then binds the result list. splitNumbers and
 * computeNumberRange return their extra results through the prefix, suffix, startNumber, endNumber
 * and nonDigitText fields, so each call overwrites the previous values. back returns from the
 * result list to the category list.
 */
package com.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ts.player.R;
import com.ts.player.RtspData;
import com.ts.player.TitleInfo;
import com.ts.player.mainActivity;
import com.ts.player.utility;

import java.util.ArrayList;
import java.util.List;

public class localsearchView extends RelativeLayout{
	
	private String prefix;
	
	mainActivity activity = null;
	private MenuDialog menuDialog = null;
	
	private ImageButton searchButton = null;
	EditText searchInput = null;
	
	ListView categoryList = null;
	ListView resultList = null;
	
	List allTitles = null;
	List filteredTitles = null;
	LocalSearchAdapter categoryAdapter = null;
	LocalSearchResultAdapter resultAdapter = null;
	String cityName = null;
	String provinceName = null; 
	private View.OnClickListener searchClickListener = new SearchButtonClickListener(this);
	
	View.OnClickListener itemClickListener = new TitleClickListener(this);
	TitleInfo headerTitle = null;
	private MenuDialog.MenuListener menuListener = new MenuActionListener(this);
	private String suffix;
	private String startNumber;
	private String endNumber;

	private String nonDigitText;
	
	/**
	 * Both constructors cast the context to mainActivity, whose mMenuDialog initViews reads.
	 */
	public localsearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (mainActivity)context;
		initViews();
	}
	
	
	public localsearchView(Context context) {
		super(context);
		activity = (mainActivity)context;
		initViews();
	}
	
	//  分割数字
	private String splitNumbers(String text)
	{
		int i;
		String numberText = "";
		nonDigitText = "";
		for (i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c <= '9' && c >= '0')
			{
				numberText += c;
			}
			else
			{		
				nonDigitText += numberText;
				nonDigitText += c;
				numberText = "";
			}
		}
		
		return numberText;
	}
	
	// 提取两串中不同的数字段及其前后缀
	private String computeNumberRange(String strBegin, String strEnd)
	{
		prefix = "";
		suffix = "";
		String strSub = "";
		
		int nmstart ;
		int nmEnd;
		
		int nbegin = 0;
		int nEnd = 0;
		int nStart = 0;
		
		for (int i = 0; i < strBegin.length() && i < strEnd.length(); i++)
		{
			if (strBegin.charAt(i) != strEnd.charAt(i))
			{
				nbegin = i;
				break;
			}
			
			nbegin = i;
		}
		
		
		// If the difference lands on a non-digit, it moves one step onto a neighbouring digit
		// inside both strings, left side first.
		if (!isDigitChar(strBegin.charAt(nbegin), false) && nbegin > 0 && isDigitChar(strBegin.charAt(nbegin-1), false))
			nbegin--;
		else if (!isDigitChar(strBegin.charAt(nbegin), false) && nbegin+1 < strBegin.length() && nbegin+1 < strEnd.length()
				&& isDigitChar(strBegin.charAt(nbegin+1), false))
			nbegin++;
		

		
		// If nbegin is still on a non-digit, the run is that single character: "abc" and "abd"
		// give startNumber "c".
		nEnd = nbegin;
		
		for (int i = nbegin; i < strBegin.length(); i++)
		{
			if (isDigitChar(strBegin.charAt(i),false))
				nEnd = i;
			else
				break;
		}
		
		nStart = nbegin;
		
		for (int i = nbegin; i > 0; i--)
		{
			if (isDigitChar(strBegin.charAt(i),false))
				nStart = i;
			else
				break;
		}
		
		
		prefix = strBegin.substring(0, nStart);
		suffix = strBegin.substring(nEnd + 1);
		
		if (nStart <= nEnd)
		{
			startNumber = strBegin.substring(nStart, nEnd + 1);
		}
		else
		{
			utility.Log("","SpitNumber nbegin" + nStart + "nEnd:"+nEnd);
			return "";
		}
		
		nmstart = nbegin;
		nmEnd = nbegin;
		
		// The same widening is applied to strEnd from the same nbegin to get endNumber.
		strSub = strEnd;
		
		for (int i = nbegin; i < strSub.length(); i++)
		{
			if (isDigitChar(strSub.charAt(i),false))
				nmEnd = i;
			else
				break;
		}
		
		for (int i = nbegin; i > 0; i--)
		{
			if (isDigitChar(strSub.charAt(i),false))
				nmstart = i;
			else
				break;
		}

		if (nmstart <= nmEnd)
		{
			endNumber = strSub.substring(nmstart,nmEnd+1);
		}
		
		utility.Log("","SpitNumber "+prefix + "\r\n SpitNumber nmstrBegin:"+startNumber + "  "+suffix+" strEnd:"+ endNumber );
		return startNumber;
	}
	
	/**
	 * With valid0 false any of 0 to 9 counts; with valid0 true only 1 to 9.
	 */
	private static boolean isDigitChar(char c, Boolean valid0)
	{
		if (!valid0)
		{
			if (c <= '9' && c >= '0')
				return true;
			else
				return false;
		}
		else
		{
			if (c <= '9' && c > '0')
				return true;
			else
				return false;
		}
	}
	
	
	
	/**
	 * Inflates menu_website and wires the search button and both lists; resultAdapter is created
	 * here but attached in doReflash.
	 */
	private void initViews() {
		menuDialog = activity.mMenuDialog;

		LayoutInflater inflater = LayoutInflater.from(activity);
		inflater.inflate(R.layout.menu_website, this);
		
		searchButton = (ImageButton)findViewById(R.id.btnSearch);
		searchInput = (EditText)findViewById(R.id.editSearch);
		searchInput.setTextColor(Color.WHITE);
		
		categoryList = (ListView)findViewById(R.id.menuList);
		resultList = (ListView)findViewById(R.id.menuList2);
		
		categoryAdapter = new LocalSearchAdapter(this);
		resultAdapter = new LocalSearchResultAdapter(this);
		
		searchButton.setOnClickListener(new SearchButtonClickListener(this));
		categoryList.setOnItemClickListener(new CityItemClickListener(this));
		resultList.setOnItemClickListener(new LocalSearchItemClickListener(this));
	}
	
	/**
	 * With a view, the menu opens at x and 25 pixels below the view's top on screen, and y is
	 * ignored; without a view it opens at x, y.
	 */
	public void TogleMenu(View view, int x, int y, TitleInfo title)
	{
		if (view != null)
		{
			menuDialog.setListener(menuListener, title);			
			int[] location = new int[2];
			view.getLocationOnScreen(location);
	    	menuDialog.setPosition(x, location[1] + 25, MenuDialog.MENU_NETBOOK);
	    	menuDialog.show();
		}
		else
		{
			menuDialog.setListener(menuListener, title);
	    	menuDialog.setPosition(x, y, MenuDialog.MENU_NETBOOK);
	    	menuDialog.show();
		}
	}
	
	
    /**
     * Returns true only when it hid the result list and showed the category list, which tells the
     * caller the back press was used.
     */
    public boolean back()
    {
		boolean ret = false;
    	if (resultList.getVisibility() == View.VISIBLE)
    	{
    		resultList.setVisibility(View.GONE);
    		categoryList.setVisibility(View.VISIBLE);
    		ret = true;
    	}
    
    	return ret;
    }

	/**
	 * getTitleInfo runs first so that filteredTitles is rebuilt before resultList is bound.
	 */
	public void doReflash() {
		utility.Log("","doReflash");
		
		getTitleInfo();
		resultList.setAdapter(resultAdapter);

	}
	
	
	/**
	 * Titles starting with "#" are left out, and the last of them becomes headerTitle. Exactly
	 * two remaining titles are treated as a first/last pair and expanded into the full numbered
	 * range.
	 */
	public void getTitleInfo()
	{
		// get filtered title
		List titlesInCity = RtspData.Instance().getTitleInfoOfCity(activity, provinceName, cityName, null);
		
		// 以#开头的节点单独保存
		headerTitle = null;
		ArrayList newTitles = new ArrayList();
		for (int i = 0; i < titlesInCity.size(); i ++)
		{
			TitleInfo title = (TitleInfo)titlesInCity.get(i);
			if (title.mStrTitle.indexOf("#") == 0)
			{
				headerTitle = title;
			}
			else
			{
				newTitles.add(title);
			}
		}
		
		// 如果恰好有2条，当成式样处理
		if (newTitles.size() == 2)
		{

			String prefix;
			filteredTitles = new ArrayList();
			
			TitleInfo titleSample = (TitleInfo)newTitles.get(0);
			splitNumbers(titleSample.mStrTitle);
			int indexSlash = titleSample.mStrUrl.lastIndexOf("/");
			titleSample.mStrUrl.substring(0, indexSlash+1);
			titleSample.mStrUrl.substring(indexSlash+1);
			TitleInfo titleEnd = (TitleInfo)newTitles.get(1);
			splitNumbers(titleEnd.mStrTitle);
			// The title pass supplies only prefix, which is copied on the next line because the
			// URL pass overwrites the fields.
			computeNumberRange(titleSample.mStrTitle,titleEnd.mStrTitle);
			prefix = this.prefix;		
			
			// get url prefix
			String urlPrefix = "";
			String urlSuffix = "";
			// This URL pass also overwrites startNumber and endNumber, so the numeric range comes
			// from the URLs, not the titles.
			computeNumberRange(titleSample.mStrUrl,titleEnd.mStrUrl);
			urlPrefix = this.prefix;
			urlSuffix = this.suffix;
		
			// An empty start becomes " ", which parseInt rejects, so the two titles go through the
			// fallback below.
			if (startNumber.equals(" ") || startNumber.length() <= 0)
			{
				startNumber = " ";
			}
			int  startCount, endCount;
			try {
				startCount = Integer.parseInt(startNumber);
				endCount =  Integer.parseInt(endNumber);
			} catch (NumberFormatException e) {
				// no number to count between: the two titles are shown as they are
				filteredTitles = newTitles;
				return;
			}
			
			// A start with a leading zero, such as "08", pads each URL number to that width: 8
			// becomes "08" and 10 stays "10".
			boolean zeroPrefixed = false;
			if(startNumber.length()>1 && startNumber.charAt(0) == '0')
			{
				zeroPrefixed = true;
			}
			// Each number from startCount to endCount yields one title, prefix plus i; if
			// startCount is greater, nothing is added and filteredTitles stays empty.
			for(int i = startCount;i<=endCount;i++)
			{
				titleSample.mStrTitle = prefix+i;
				
				if (zeroPrefixed)
				{
					String strCount = ""+i;
					titleSample.mStrUrl = urlPrefix;
					
					if(strCount.length()<startNumber.length())
					{
						for(int j=0;j<startNumber.length()-strCount.length();j++)
						{
							titleSample.mStrUrl += "0";
						}
					}
					
					titleSample.mStrUrl+= i + urlSuffix;
					utility.Log("","getTitleInfo "+titleSample.mStrUrl);
				}
				else
					titleSample.mStrUrl = urlPrefix+i+urlSuffix;		
			
				// titleSample is rewritten on every pass, so a clone is stored; the first
				// TitleInfo in newTitles is changed in place.
				filteredTitles.add(titleSample.Clone());
			}
		}
		else
		{
			filteredTitles = newTitles;
		}
	}
}
