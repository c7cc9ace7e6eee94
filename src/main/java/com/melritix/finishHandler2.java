/*
 * Adds nothing to finishHandler; the constructor only passes the activity on.
 */
package com.melritix;

/**
 * The second load listener of the reader: it finishes a load the same way.
 */
final class finishHandler2 extends finishHandler {
	finishHandler2(ChapterReaderActivity activity) {
		super(activity);
	}
}
