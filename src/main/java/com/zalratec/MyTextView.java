/*
 * Lays out a chapter's text into fixed-height pages and draws one page at a time, highlighting the
 * characters being spoken. setMyText stores the text and calls paginate. paginate walks every
 * character with the same line-breaking rules that onDraw later replays on the shown page, so
 * layout and drawing agree. Each page keeps its start offset in the chapter and its exact slice of
 * text, so start plus length is its end offset; Seek and OnPlayChange use this to find the page
 * that holds a given position. nextPage, prePage, ShowPage and Seek move subPageIndex and curPage,
 * and horizontal flings are reported to an OnScallto listener.
 */
package com.zalratec;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Scroller;
import android.widget.TextView;

import com.base.umengutility;
import com.ts.player.utility;
import com.melritix.ChapterReaderActivity;

import java.util.ArrayList;
import java.util.List;

public class MyTextView extends TextView
{
	/**
	 * Namespace under which the custom layout attributes are read.
	 */
	private final String xmlNamespace = "http://edu.bit.zb";
	private String text, attrText;

	private float x;
	private float y;

	private float paddingLeft;

	private float paddingRight;

	private float contentWidth;
	/**
	 * After construction this is the line height, 1.4 times the size set on the paint; for
	 * example, a suitable size of 20 gives a paint size of 20 and a line height of 28.
	 */
	private float textSize;
	private int textColor;
	private Paint paint = new Paint();

	private int lastTextSize = 0;
	/**
	 * Usable page height in pixels; paginate recomputes it on every call, so a value passed to
	 * setDrawMaxHeight is replaced by the next layout.
	 */
	private int maxContentHeight = 500;

	/**
	 * Chapter index of the loaded text, set at the end of setMyText; OnPlayChange and onDraw
	 * compare it with playChapter.
	 */
	private int curChapterPage = 0;
	/**
	 * Zero-based index into pages of the page on screen.
	 */
	private int subPageIndex = 0;

	private PageInfo curPage = null;

	/**
	 * Chapter named by the last playback update; highlighting is drawn only when it equals
	 * curChapterPage.
	 */
	private int playChapter = 0;
	private TTsTextParser.PlayingText playingText = null;

	private List pages = new ArrayList();

	OnScallto scrollListener = null;

	private Scroller scroller;
	private VelocityTracker velocityTracker;

	private int touchState = 0;
	/**
	 * Time of the last reported fling, used to ignore flings that come less than 500 ms apart.
	 */
	private long lastScrollTime = 0;

	private int touchSlop;

	private boolean scrollEnabled = true;

	private int touchCount = 0;
	private float downX = 0;
	private float downY = 0;
	
	public MyTextView(Context context, AttributeSet attr)
	{
		super(context, attr);

		attrText = attr.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "text");
		textSize = attr.getAttributeIntValue(xmlNamespace, "textSize", ChapterReaderActivity.getSuitableTextSize());
		textSize = ChapterReaderActivity.getSuitableTextSize();
		lastTextSize = ChapterReaderActivity.getSuitableTextSize();

		// Keeps the paint size within 8 to 50 before it is scaled into a line height.
		textSize = Math.max(8, textSize);
		textSize = Math.min(50, textSize);

		textColor = attr.getAttributeIntValue(xmlNamespace, "textColor",
				0xffffffff);
		paddingLeft = attr.getAttributeIntValue(xmlNamespace, "paddingLeft", 0);
		paddingRight = attr.getAttributeIntValue(xmlNamespace, "paddingRight",
				0);

		paint.setTextSize(textSize);

		textSize *= 1.4;
		// Padding follows the line height: a line height of 28 gives a left padding of 14 and a
		// right padding of about 4.67.
		paddingLeft = textSize / 2;
		paddingRight = textSize / 6;

		textColor = 0xFF303030;
		paint.setColor(textColor);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		this.setBackgroundColor(0x10000000);

		// The context must be an Activity or this cast throws; content width is the full display
		// width less both paddings, e.g. 1080 - 14 - 4.67 = 1061.33.
		WindowManager wm = ((Activity) context).getWindowManager();
		contentWidth = wm.getDefaultDisplay().getWidth() - paddingLeft
				- paddingRight;

		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	private static String whitespaceChars = " \u3000";

	private void paginate()
	{
		// Page height is the activity's content height, less the ad height when ads are shown and
		// the room exceeds that height by more than 40, less a 5 pixel margin; for example, 1000
		// with an ad of 100 gives 895.
		maxContentHeight = ChapterReaderActivity.getMaxContentLen();

		if (!umengutility.instance().IshideAd())
		{
			if (maxContentHeight - 40 > ChapterReaderActivity.getMaxAdHeight())
			{
				maxContentHeight -= ChapterReaderActivity.getMaxAdHeight();
			}
		}
		maxContentHeight -= 5;
		utility.Log("",
				"initMaxHeight " + ChapterReaderActivity.getMaxContentLen()
						+ " " + ChapterReaderActivity.getMaxAdHeight() + " "
						+ maxContentHeight + " " + textSize);

		char[] chars = text.toCharArray();

		pages.clear();

		// 生成分页显示的文字
		PageInfo pageInfo = new PageInfo(this);
		pageInfo.mStrPageText = "";
		boolean isEnter = true;

		String curLineContents = "";

		// width already used on the current line
		float width = 0;
		int lineCount = 0;
		for (int i = 0; i < chars.length; i++)
		{
			// Carriage returns and tabs are kept in the page text so offsets match the source, but
			// they take no width and never break a line.
			if (chars[i] == '\r' || chars[i] =='\t')
			{
				pageInfo.mStrPageText += chars[i];
				continue;
			}

			float w = paint.measureText(chars, i, 1);
			// A newline that comes first on a page, before any other character, is stored and adds
			// a token width of 0.1 instead of starting a line.
			if (chars[i] == '\n' && lineCount <= 0 && isEnter == true)
			{
				isEnter = false;
				
				pageInfo.mStrPageText += chars[i];
				width += 0.1;
				continue;
			}
			isEnter = false;
			// A line breaks when the next glyph would overflow or at a newline, but only once the
			// line holds more than 2 pixels; newlines on a line that holds only earlier newlines
			// add 0.1 each and do not break, so short runs of blank lines take no height.
			if ((contentWidth - width < w
					|| chars[i] == '\n') && width > 2)
			{
				lineCount++;
				width = 0;
				curLineContents = "";
			}

			// 一页分页满了,另起一页
			if ((lineCount + 1) * textSize > maxContentHeight)
			{
				pages.add(pageInfo);
				pageInfo = new PageInfo(MyTextView.this);
				// The new page starts at this character, which is appended to it below, so every
				// character lands in exactly one page and each page's text is the source slice
				// from its start up to the next page's start.
				pageInfo.mnBeginPos = i;
				pageInfo.mStrPageText = "";

				width = 0;
				lineCount = 0;
				isEnter = true;
			}
			 
			curLineContents += chars[i];
			pageInfo.mStrPageText += chars[i];

			// Whitespace after a line's first character but within one line height of its start is
			// stored without adding width; onDraw skips drawing the same characters, which keeps
			// both passes in step.
			if (width > 0 && width < textSize)
			{ // 特殊符号处理
				if (isSpaceChar(chars[i]))
				{
					continue;
				}
			}

			if (chars[i] == '\n')
			{
				width += 0.1;
			} else
			{
				width += w;
			}
		}

		if (pageInfo.mStrPageText != null)
		{
			if (pageInfo.mStrPageText.length() > 0)
			{
				// The leftover page is kept only if something remains after dropping ASCII spaces
				// and line breaks, so a chapter that ends in blank lines gets no empty last page.
				String tempText = pageInfo.mStrPageText.replace(" ", "");
				tempText = tempText.replace("\r\n", "");
				tempText = tempText.replace("\n", "");

				if (tempText.length() > 0)
				{
					pages.add(pageInfo);
				}
			}
		}
	}

	private static boolean isSpaceChar(char ch)
	{
		return whitespaceChars.contains("" + ch) || ch == ' '
				|| ch == ' ' || ch == '\u00a1' || ch == '\ua1a1';
	}

	public void OnPlayChange(TTsTextParser.PlayingText playing, int chapter)
	{
		this.playChapter = chapter;

		// Updates for other chapters only record the chapter, which turns highlighting off in
		// onDraw until the matching chapter is loaded.
		if (chapter != curChapterPage)
		{
			return;
		}
		playingText = playing;

		if (playing == null || curPage == null || playing.mStrPlayText == null
				|| pages == null)
		{
			return;
		}
		// Defaults to the current page, so if no page ends past the spoken text, the same page is
		// shown again.
		int count = subPageIndex;

		if (utility.DEBUG_MODE < 2)
		{
			utility.Log("MyTextView", "mnBeginPos:" + curPage.mnBeginPos
					+ "len:" + curPage.mStrPageText.length() + " "
					+ playing.mnOffset + " " + playing.mStrPlayText.length());
		}

		// Turn the page only once the end of the spoken text reaches the end of the shown page.
		// The target is the first page that ends beyond the spoken text; if none does, the shown
		// page stays.
		if (curPage.mnBeginPos + curPage.mStrPageText.length() <= playing.mnOffset
				+ playing.mStrPlayText.length())
		{
			// For example, with the shown page covering 1000 to 1400 and spoken text at offset
			// 1350 with length 50, the end at 1400 is reached and the first page ending after 1400
			// is chosen.
			for (int i = 0; i < pages.size(); i++)
			{
				PageInfo page = (PageInfo) pages.get(i);

				int endPos = page.mnBeginPos + page.mStrPageText.length();

				if (endPos > playing.mnOffset + playing.mStrPlayText.length())
				{
					count = i;
					break;
				}
			}
			if (pages.size() > count)
			{
				subPageIndex = count;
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

	public void ResetText()
	{
		// Only a change in the activity's suitable text size triggers a new layout; color,
		// antialiasing and the bold typeface are set again along with it.
		if (ChapterReaderActivity.getSuitableTextSize() != lastTextSize)
		{
			lastTextSize = ChapterReaderActivity.getSuitableTextSize();
			textSize = ChapterReaderActivity.getSuitableTextSize();

			textSize = Math.max(8, textSize);
			textSize = Math.min(50, textSize);

			paint.setTextSize(textSize);

			textSize *= 1.4;
			paddingLeft = textSize / 2;
			paddingRight = textSize / 6;
			WindowManager wm = ((Activity) getContext()).getWindowManager();
			contentWidth = wm.getDefaultDisplay().getWidth() - paddingLeft
					- paddingRight;

			paint.setColor(textColor);
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT_BOLD);

			paginate();

			// curPage still refers to a page from the old layout, so its start offset is used to
			// reopen the page that contains the same first character.
			if (curPage != null)
			{
				Seek(curPage.mnBeginPos);

				utility.Log("",
						"mCurPageInfo.mnBeginPos " + curPage.mnBeginPos);
			}else
			{
				Seek(0);
			}
		}

	}

	public void Seek(int pos)
	{
		if (pages == null)
		{
			return;
		}
		if (pages.size() <= 0)
		{
			return;
		}

		// Stays 0 if no page ends after pos, so a position past the end shows the first page.
		int count = 0;
		for (int i = 0; i < pages.size(); i++)
		{
			PageInfo page = (PageInfo) pages.get(i);

			if (page == null)
			{
				continue;
			}

			if (page.mStrPageText == null)
			{
				continue;
			}

			int endPos = page.mnBeginPos + page.mStrPageText.length();

			// Picks the first page whose end offset lies past pos; with pages at 0-400 and
			// 400-800, pos 400 selects the second.
			if (endPos > pos)
			{
				count = i;
				Log.v("", "Seek show 0 mnBeginPos" + page.mnBeginPos + " "
						+ page.mStrPageText.length());
				break;
			}
		}

		Log.v("", "Seek show " + count);

		if (pages.size() > count)
		{
			subPageIndex = count;
			ShowPage(count);
		}else
		{
			return;
		}
		post(new Runnable()
		{

			@Override
			public void run()
			{
				invalidate();
			}

		});
	}

	public void SetScallFlag(boolean flag)
	{
		this.scrollEnabled = flag;
	}

	public void SetScallListener(OnScallto l)
	{
		this.scrollListener = l;
	}

	public void ShowPage(int pageindex)
	{
		if (pages == null)
		{
			return;
		}
		// An out-of-range index leaves the shown page unchanged.
		if (pages.size() <= pageindex || pageindex < 0)
		{
			return;
		}
		curPage = (PageInfo) pages.get(pageindex);

		Log.v("", "ShowPage " + pageindex);

		Log.v("", "ShowPage " + curPage.mStrPageText);
		// post queues the redraw on the view's message queue, where it runs on the UI thread.
		post(new Runnable()
		{

			@Override
			public void run()
			{
				invalidate();
			}

		});

	}

	public int getCurChapterPage()
	{
		return curChapterPage;
	}

	public int getCurShowpos()
	{
		if (curPage != null)
			return curPage.mnBeginPos;
		else
			return 0;
	}

	public int getCurSubPage()
	{
		// Returned one-based for display.
		return subPageIndex + 1;
	}

	public int getPageCounts()
	{
		if (pages == null)
		{
			return 0;
		}
		return pages.size();
	}

	public boolean nextPage()
	{
		boolean ret = false;

		Log.v("", "nextPage " + subPageIndex);

		if (pages != null)
		{
			if (pages.size() > subPageIndex + 1)
			{
				subPageIndex += 1;
				ShowPage(subPageIndex);
				ret = true;
			}
		}

		return ret;
	}

	protected void onDraw(Canvas canvas)
	{
		if (curPage == null)
		{
			return;
		}
		if (curPage.mStrPageText == null)
		{
			return;
		}

		// Replays paginate's layout on the shown page only, so width and lineCount restart at the
		// top of the page as they did when the page was built.
		boolean isEnter = true;
		String txtdraw = "" + curPage.mStrPageText;
		char[] chars = txtdraw.toCharArray();

		float width = 0;
		int lineCount = 0;
		for (int i = 0; i < chars.length; i++)
		{
			// Skipped entirely, to match paginate, where they take no width.
			if (chars[i] == '\r' || chars[i] == '\t')
			{
				continue;
			}
			float w = paint.measureText(chars, i, 1);
			if (chars[i] == '\n' && lineCount <= 0 && isEnter == true)
			{
				isEnter = false;
				width += 0.1;
				continue;
			}
			// Same break rule as paginate; a page whose text begins with a newline gets the same
			// 0.1 starting width.
			if ((contentWidth - width < w || chars[i] == '\n') && width > 2)
			{
				lineCount++;
				width = 0;
			}
			isEnter = false;

			// 在绘图之前确定位置
			int curPos = i + curPage.mnBeginPos;
			// curPos is this character's offset in the chapter; the character is highlighted when
			// it lies in [mnOffset, mnNextLinePos) of the playing text.
			boolean hasDraw = false;
			if (playChapter == curChapterPage)
			{
				if (playingText != null && playingText.mStrPlayText != null)
				{
					if (playingText.mnOffset <= curPos
							&& playingText.mnNextLinePos > curPos)
					{
						hasDraw = true;
					}else
					{
						hasDraw = false;
					}
				}
			}
			// The paint is shared, so each character sets its color before it is drawn: blue when
			// highlighted, textColor otherwise.
			if (hasDraw == true)
			{
				paint.setColor(0xFF2270A4);
			}else
			{
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setColor(textColor);
			}

			if (chars[i] != '\n')
			{
				if (width > 0 && width < textSize)
				{ // 特殊符号处理
					if (isSpaceChar(chars[i]))
					{
						continue;
					}
				}

				// The baseline of line n is textSize * (n + 1), so the first line sits one line
				// height below the top.
				canvas.drawText(chars, i, 1, paddingLeft + width,
						textSize * (lineCount + 1), paint);

				width += w;

			} else
			{
				width += 0.1;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// Returning false while scrolling is disabled lets the touch pass on to other views.
		if (!scrollEnabled)
		{
			return false;
		}
		if (velocityTracker == null)
		{
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		final int action = ev.getAction();

		final float x = ev.getX();
		final float y = ev.getY();

		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished())
			{
				scroller.abortAnimation();
			}
			this.x = x;
			this.y = y;
			downX = x;
			downY = y;
			break;
		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = this.velocityTracker;
			velocityTracker.computeCurrentVelocity(1000);

			int mVelocityX = (int) velocityTracker.getXVelocity();
			int mVelocityY = (int) velocityTracker.getYVelocity();

			// A fling within 500 ms of the last reported one is ignored.
			if (Math.abs(System.currentTimeMillis() - lastScrollTime) > 500)
			{
				// Velocities are in pixels per second; a fling counts as horizontal when abs(vx *
				// 100 / vy) exceeds 50. vx 300 with vy 400 gives 75 and counts; vx 150 with vy 400
				// gives 37 and is ignored. A vertical speed of zero counts as horizontal and
				// avoids a division by zero.
				if (mVelocityY == 0 || (Math.abs(mVelocityX * 100 / mVelocityY) > 50))
				{
					// A rightward fling faster than 150 px/s reports false and a leftward one
					// reports true.
					if (mVelocityX > 150)
					{
						if (scrollListener != null)
						{
							lastScrollTime = System.currentTimeMillis();

							scrollListener.OnScallTo(false);

						}
					} else if (mVelocityX < -150)
					{
						if (scrollListener != null)
						{
							lastScrollTime = System.currentTimeMillis();
							scrollListener.OnScallTo(true);

						}
					}
				}
			}

			if (this.velocityTracker != null)
			{
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}

			touchState = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			this.x = x;
			this.y = y;
			break;
		case MotionEvent.ACTION_CANCEL:

			touchState = 0;
			break;
		}
		// Consuming every event, ACTION_DOWN included, keeps the later MOVE and UP events coming
		// to this view.
		return true;
	}

	public boolean prePage()
	{
		boolean ret = false;
		if (pages != null)
		{
			if (subPageIndex > 0)
			{
				subPageIndex -= 1;

				ShowPage(subPageIndex);
				ret = true;
			}
		}

		return ret;
	}

	public void setDrawMaxHeight(int height)
	{
		maxContentHeight = height;
	}

	public void setMyText(String strText, boolean fromTail, int chapterIndex)
	{
		// Computed before curChapterPage is updated: loading a lower chapter index than the
		// current one opens on its last page, otherwise on the first.
		boolean fromHead = curChapterPage > chapterIndex;
		pages.clear();
		curPage = null;
		// Clearing curPage and invalidating blanks the view while the new text is laid out.
		invalidate();
		text = strText;

		paginate();

		if (fromHead)
		{

			subPageIndex = Math.max(0, pages.size() - 1);

			ShowPage(subPageIndex);

		} else
		{
			subPageIndex = 0;
			ShowPage(0);
		}

		this.curChapterPage = chapterIndex;
	}
}
