/*
 * Menu button that steps a saved setting. The toast names the new value from SPEED_NAMES, whose
 * order matches the stored numbers.
 */
package com.melritix;

import android.view.View;
import android.widget.Toast;

import com.ts.player.utility;

/**
 * Steps the reading speed (preference "ttsspeed": 0 normal, 1 fast, 2 slow, then normal again),
 * which TTSEngine applies from the next sentence on.
 */
final class speedClickListener implements View.OnClickListener {
	private static final String[] SPEED_NAMES = { "正常", "快速", "慢速" };
	private ChapterReaderActivity activity;

	speedClickListener(ChapterReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int speed = utility.Instance().getIntPreferencesValue(activity, "ttsspeed", 0);
		// Modulo keeps the stored value within 0..2. From 2, (2+1) % 3 gives 0, and a stray stored
		// 5 also becomes 0.
		speed = (speed + 1) % SPEED_NAMES.length;
		utility.Instance().SaveIntPreference(activity, "ttsspeed", speed);
		Toast.makeText(activity, "朗读语速：" + SPEED_NAMES[speed], Toast.LENGTH_SHORT).show();
		activity.hideMenuAnimated();
	}
}
