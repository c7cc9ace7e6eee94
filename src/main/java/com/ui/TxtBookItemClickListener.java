/*
 * Opens the reader on the web book of a tapped search result, passing the book through
 * ChapterReaderActivity's static fields.
 */
package com.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.base.EsuoTitle;
import com.melritix.ChapterReaderActivity;

final class TxtBookItemClickListener implements AdapterView.OnItemClickListener {
    private TxtSearchView txtSearchView;

    TxtBookItemClickListener(final TxtSearchView txtSearchView) {
        this.txtSearchView = txtSearchView;
    }

    @Override
    public final void onItemClick(
            final AdapterView<?> adapter,
            final View v,
            final int position,
            final long id) {
        final Intent intent;
        EsuoTitle item;
        int pos = position;
        // Position 0 is the header row, so the list index is position minus 1. Taps on the header
        // or past the end do nothing.
        pos--; // head item

        // Example: position 3 opens titleList entry 2.
        if (pos >= 0 && pos < txtSearchView.titleList.size()) {
            item = txtSearchView.titleList.get(pos);
            // The reader takes its input from static fields, so all of them are set before
            // startActivity.
            ChapterReaderActivity.sstrTitleName = null;
            ChapterReaderActivity.sCurTitle = item;
            ChapterReaderActivity.sOpenMode = ChapterReaderActivity.OPENMODE_WEB;
            intent = new Intent();
            intent.setClass(txtSearchView.activity,
                    ChapterReaderActivity.class);
            txtSearchView.activity.startActivity(intent);
        }
    }

}
