/*
 * Lays each child out as one page the size of the layout, child i starting at i times the width,
 * and shows a page by scrolling the layout itself. snapToScreen starts a Scroller animation that
 * computeScroll advances on each frame, and it notifies the OnScreenChangeListener when the page
 * index changes. onInterceptTouchEvent takes a gesture once it turns into a sideways drag.
 * onTouchEvent then follows the finger and, on release, snaps by fling speed or by position.
 */
package com.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A horizontal pager: each child is one full-size screen, laid side by side. snapToScreen
 * scrolls to a screen, and a horizontal swipe turns to the next or previous one while the scroll
 * flag is set.
 */
public class ScrollLayout extends ViewGroup {

	public interface OnScreenChangeListener {
		void onScreenChange(int screen);
	}

	// a fling faster than this (pixels per second) turns the screen whatever the distance
	private static final int SNAP_VELOCITY = 600;

	private Scroller scroller;
	private VelocityTracker velocityTracker = null;
	private int curScreen = 0;
	private int touchSlop;
	private float lastMotionX;
	private float downX;
	private float downY;
	private boolean dragging = false;
	private boolean scrollEnabled = true;
	private OnScreenChangeListener screenChangeListener = null;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setScreenChangeListener(OnScreenChangeListener listener) {
		screenChangeListener = listener;
	}

	public int getCurScreen() {
		return curScreen;
	}

	/** false: swipes no longer turn the screen. */
	public void SetScallFlag(boolean flag) {
		scrollEnabled = flag;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is forced to exactly the layout's measured size, so one child fills one
		// page.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Example: with a width of 480, child 2 spans 960 to 1440.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Without this check, a relayout during an animation would jump to the target and cut the
		// animation short.
		if (scroller.isFinished()) {
			scrollTo(curScreen * width, 0);
		}
	}

	/** The screen is clamped to the children, e.g. 5 with four children gives 3. */
	public void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		if (delta != 0) {
			// The duration is twice the distance in milliseconds, capped at 600: 200 pixels take
			// 400 ms, and a full 480-pixel page takes 600 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
		}
		// curScreen moves at once, before the animation ends; the listener only hears of real
		// changes.
		boolean changed = whichScreen != curScreen;
		curScreen = whichScreen;
		invalidate();
		if (changed && screenChangeListener != null) {
			screenChangeListener.onScreenChange(whichScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!scrollEnabled) {
			return false;
		}
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = ev.getY();
			lastMotionX = x;
			// Touching down while an animation runs takes the gesture at once, so the page can be
			// caught mid-scroll.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// a move mostly sideways and past the slop is a swipe; vertical ones stay with the lists
			float dx = Math.abs(x - downX);
			if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				dragging = true;
				lastMotionX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollEnabled) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// The layout scrolls opposite to the finger and is held between the first and last
			// pages.
			int deltaX = (int) (lastMotionX - x);
			lastMotionX = x;
			int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
			scrollTo(Math.max(0, Math.min(maxX, getScrollX() + deltaX)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			// A positive velocity means the finger moved right, which reveals the previous page. A
			// slower release snaps by position, e.g. a width of 480 and a scroll of 250 give (250
			// + 240) / 480 = page 1.
			if (velocityX > SNAP_VELOCITY && curScreen > 0) {
				snapToScreen(curScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && curScreen < getChildCount() - 1) {
				snapToScreen(curScreen + 1);
			} else if (getWidth() > 0) {
				// otherwise the screen covering most of the view wins
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			// The tracker is recycled at the end of each gesture and obtained again on the next
			// event.
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		// Returning true keeps the rest of the gesture coming here.
		return true;
	}
}
