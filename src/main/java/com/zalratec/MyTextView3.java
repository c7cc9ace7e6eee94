/*
 * Shows text one page at a time, laying out only the page it moves to rather than the whole
 * chapter. A single PageRange holds the shown window of the char array, [mnBeginPos, mnEndPos).
 * nextPage lays out forward from the current end and prePage lays out backward from the current
 * start; each then copies the slice into mStrPageText for onDraw. setMyText places an empty window
 * at the start or end of the text, so the first call to either method builds the opening page.
 */
package com.zalratec;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

import com.ts.player.utility;

import java.util.ArrayList;
import java.util.List;

public class MyTextView3 extends TextView
{
	private final String xmlNamespace = "http://edu.bit.zb";
	private String text,attrText;

	private float paddingLeft;

	private float paddingRight;

	private float contentWidth;
	private float textSize;
	private int textColor;
	private Paint paint = new Paint();

	
	private int maxContentHeight = 500;

	private int subPageIndex = 0;

	private PageRange curPage = null;

	private char[] chars = null;
	
	private TTsTextParser.PlayingText playingText=null;
	
	private List pages=new ArrayList();

	public MyTextView3(Context context, AttributeSet attr)
	{
		super(context, attr);
		
		attrText=
				attr.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		textSize = attr.getAttributeIntValue(xmlNamespace, "textSize", 26);
		textColor = attr.getAttributeIntValue(xmlNamespace, "textColor", 0xffffffff);
		paddingLeft = attr.getAttributeIntValue(xmlNamespace, "paddingLeft", 0);
		paddingRight = attr.getAttributeIntValue(xmlNamespace, "paddingRight", 0);
		
		paint.setTextSize(textSize);
		
		// From here textSize is the line height, 1.6 times the paint size; the default of 26 gives
		// 41.6.
		textSize*=1.6;
		
		textColor =0xE0000000;
		paint.setColor(textColor);
		paint.setAntiAlias(true);

		WindowManager wm = ((Activity) context).getWindowManager();
		contentWidth = wm.getDefaultDisplay().getWidth() - paddingLeft - paddingRight;
	}
	
	public void OnPlayChange(TTsTextParser.PlayingText playing)
	{
		playingText = playing;
		
		if (playing == null || curPage == null || playing.mStrPlayText == null
				|| pages == null)
		{
			return;
		}
		int count = 0;
		
		if(utility.DEBUG_MODE<2)
		{
			utility.Log("MyTextView", "mnBeginPos:" + curPage.mnBeginPos + "len:"
					+ curPage.mStrPageText.length() + " " + playing.mnOffset + " "
					+ playing.mStrPlayText.length());
		}
		
		
		// Follows the same page-turn rule as MyTextView, but without a chapter check. The page list
		// stays empty, since pages are laid out one at a time: the turn is nextPage.
		if(curPage.mnBeginPos+curPage.mStrPageText.length()
			<=playing.mnOffset+playing.mStrPlayText.length())
		{
			nextPage();
			for(int i=0;i<pages.size();i++)
			{
				PageRange page = (PageRange)pages.get(i);
				
				int endPos = page.mnBeginPos+page.mStrPageText.length();
				
				if(endPos>playing.mnOffset+playing.mStrPlayText.length())
				{
					count=i;
					break;
				}
			}
			if(pages.size()>count)
			{
				subPageIndex=count;
				ShowPage(count);
				
				post(new Runnable()
				{

					@Override
					public void run()
					{
						invalidate();
					}
					
				});
			}
		}else
		{
			post(new Runnable()
			{

				@Override
				public void run()
				{
					invalidate();
				}
				
			});
		}
	}
	
	public void ShowPage(int pageindex)
	{
		post(new Runnable()
		{

			@Override
			public void run()
			{
				invalidate();
			}
			
		});
	}
	
	public boolean nextPage()
	{
		boolean ret=false;
		
		// Calling nextPage before setMyText creates an empty window at 0 and reads text, so text
		// must already be set.
		if(curPage==null)
		{
			
			curPage = new PageRange(this);
			curPage.mnBeginPos=0;
			curPage.mnEndPos=0;
			if(chars == null)
				chars = text.toCharArray();
			
		}

		
		if(chars==null)
		{
			return false;
		}
		
		// Once the window's end reaches the end of the text, nothing is laid out and false is
		// returned.
		if(curPage.mnEndPos<chars.length)
		{
			int lineCount=0;
			float w = 0;
			float width = 0;
			// The new page starts where the last one ended and runs to the end of the text unless
			// the height limit cuts it short.
			curPage.mnBeginPos=curPage.mnEndPos;
			curPage.mnEndPos = chars.length;
			for(int i=curPage.mnBeginPos;i<chars.length;i++)
			{
				// a leading line break adds spacing without starting a new line
				if (chars[i] == '\n'&&lineCount<=0)
				{
					width+=(3*w);
					continue;
				}
 
				// Each glyph's width gets 1 extra pixel of spacing; w is kept for the next
				// newline, which advances by three times it.
				w =  paint.measureText(chars, i, 1)+1;
				 
				
				if(contentWidth-width<w||chars[i] == '\n')
				{
					lineCount++;
					width = 0;
					
				}
				
				if((lineCount+1)*textSize>maxContentHeight)
				{
					curPage.mnEndPos = i;
					 
					break;
				}
				if(chars[i] != '\n')
					width+= w;
				else
					width+=(3*w);
			}
			// Slices the source string, so chars and text must hold the same content, which
			// setMyText ensures by rebuilding chars from text.
			curPage.mStrPageText=text.substring(curPage.mnBeginPos,curPage.mnEndPos);

			ret=true;
			subPageIndex+=1;
			
			ShowPage(subPageIndex);
			
		}//end if

		return ret;
	}
	

	protected void onDraw(Canvas canvas)
	{
		if(curPage==null)
		{
			return;
		}
		if(curPage.mStrPageText==null)
		{
			return;
		}
		char[] chars = (""+curPage.mStrPageText).toCharArray();

		float width = 0;
		int lineCount = 0;

		for (int i = 0; i < chars.length; i++)
		{
			// Repeats nextPage's measuring and breaking on the page text so glyphs land where the
			// layout expected them.
			float w = paint.measureText(chars, i, 1) + 1;
			if (chars[i] == '\n'&&lineCount<=0)
			{
				width+=(3*w);
				continue;
			}

			if (contentWidth - width < w||chars[i]=='\n')
			{
				lineCount++;
				width = 0;

			}

			// 在绘图之前确定位置
			int curPos=i+curPage.mnBeginPos;
			boolean hasDraw=false;
			if(playingText!=null&&playingText.mStrPlayText!=null)
			{
				// Both ends are inclusive here, so the character at offset + length is highlighted
				// too.
				if(playingText.mnOffset<=curPos&&playingText.mnOffset+playingText.mStrPlayText.length()>=curPos)
				{
					hasDraw=true;
				}else
					hasDraw=false;
			}
			if(hasDraw==true)
				paint.setColor(0xff00ff00);
			else
				paint.setColor(textColor);

			if (chars[i] != '\n')
			{
				canvas.drawText(chars, i, 1, paddingLeft + width, textSize * (lineCount + 1), paint);

				width += w;

			} else
			{
				width+=(3*w);
			}
		}
		this.setHeight(800);
	}
	
	public boolean prePage()
	{
		if(curPage==null)
		{
			curPage = new PageRange(this);
			curPage.mnBeginPos=0;
			curPage.mnEndPos=0;
			if(chars == null)
				chars = text.toCharArray();
			
		}

		
		if(chars==null)
		{
			return false;
		}
		
		boolean ret=false;
		if(curPage.mnBeginPos>0)
		{
			int lineCount=0;

			int fromPos=curPage.mnBeginPos-1;
			
			float width = contentWidth;
			
			curPage.mnEndPos = curPage.mnBeginPos;
			curPage.mnBeginPos = 0;
			float w = 0;

			
			// Backward layout starts with a budget of lines and spends one per break; with 500 and
			// 41.6 the budget is (int) 12.02 + 1 = 13.
			lineCount = (int)(maxContentHeight/textSize)+1;
			
			for(int i=fromPos;i>=0;i--)
			{
				if (chars[i] == '\n'&&lineCount <= 0)
				{
					width-=(3*w);
					continue;
				}
 
				w =  paint.measureText(chars, i, 1)+1;
				 
				
				// Widths are subtracted from a full line, so a break happens when the next glyph
				// would take the remaining width below zero, or at a newline.
				if(width-w<0||chars[i] == '\n')
				{
					lineCount--;
					width =contentWidth;
					
				}
				
				// When the budget runs out, the page begins just after this character; if the loop
				// reaches the start of the text, mnBeginPos stays 0.
				if(lineCount<=0)
				{
					curPage.mnBeginPos = i + 1;
					break;
				}
				if(chars[i] != '\n')
					width-=w;
				
				 
			}
			curPage.mStrPageText=text.substring(curPage.mnBeginPos,curPage.mnEndPos);

			ret=true;
		}//end if

		
		boolean ret2=false;
		if(ret==true)
		{
			subPageIndex -= 1;
			ShowPage(subPageIndex);
			ret2=true;
		}

		return ret2;
	}
	
	public void setDrawMaxHeight(int height)
	{
		this.maxContentHeight=height;
	}

	public void setMyText(String strText, boolean fromTail)
	{
		this.text=strText;

		if (curPage == null)
		{
			curPage = new PageRange(this);
		}
		// Rebuilt from the new text so later layout reads the current content.
		chars = text.toCharArray();
		
		// Putting both ends at the text's length makes the next prePage lay out the last page;
		// putting both at 0 makes the next nextPage lay out the first.
		if(fromTail)
		{
			curPage.mnBeginPos=text.length();
			curPage.mnEndPos=text.length();
			
			subPageIndex=pages.size()-1;
			
			ShowPage(subPageIndex);
			
		}else
		{
			curPage.mnBeginPos=0;
			curPage.mnEndPos=0;

			subPageIndex=0;
			ShowPage(0);
		}
	}
}
