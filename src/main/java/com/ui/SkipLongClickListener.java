/*
 * Long-click handler that holds a SkipButton. onLongClick always returns false, so the long click
 * is never consumed.
 */
package com.ui;

import android.view.View;

final class SkipLongClickListener implements View.OnLongClickListener {
    SkipLongClickListener(SkipButton button) {
        super();
        skipButton = button;
    }

    public final boolean onLongClick(View view) {
        return false;
    }

    private SkipButton skipButton;
}
