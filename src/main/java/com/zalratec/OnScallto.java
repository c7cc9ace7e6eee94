/*
 * ScrollListener in com.ui implements it to turn ChapterReadView's pages.
 */
package com.zalratec;

/**
 * Page-turn callback of MyTextView: a leftward fling gives OnScallTo(true) (next page), a
 * rightward fling OnScallTo(false) (previous page).
 */
public interface OnScallto
{
	void OnScallTo(boolean next);
}
