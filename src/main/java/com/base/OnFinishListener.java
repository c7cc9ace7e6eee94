/*
 * Single-method callback; LoadCityThread ignores the int it returns.
 */
package com.base;

import com.ts.player.videodata;

/**
 * Told on the worker thread when a LoadCityThread has finished loading a book page.
 */
public interface OnFinishListener
{
	int OnFinish(videodata video);
}
