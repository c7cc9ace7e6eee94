/*
 * Lets the user set the reading text size on a seek bar with a live preview. The starting value
 * comes from the "textsize" preference, or from ChapterReaderActivity's screen-based default when
 * none is saved; fontSizeSeekHandler receives this activity and previewText for later changes.
 */
package com.melritix;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ts.player.R;
import com.ts.player.utility;

public class TextSizeActivity extends Activity {
	TextView previewText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textsizesetting);

		this.previewText = (TextView) this.findViewById(R.id.contentplain);
		int fontSize = utility.Instance().getIntPreferencesValue(this, "textsize", 0);

		if (fontSize == 0)
			fontSize = ChapterReaderActivity.getSuitableTextSize();

		StringBuffer str = new StringBuffer();
		str.append("调整文字大小\r\n");
		str.append("滑动下面的滚动条可以设置文字大小，文字效果将动态调整。设置适合大小的文字，有助于保护你的视力。\r\n");
		str.append("谢谢你的支持。\r\n");

		this.previewText.setText(str.toString());
		SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar1);
		seekBar.setMax(50);
		// Clamps the value to the bar's usable range, 8 to 50, before showing it.
		fontSize = Math.max(8, Math.min(50, fontSize));
		seekBar.setProgress(fontSize);
		// The preview is drawn at the stored value divided by 1.4, so 28 shows as 20.0.
		previewText.setTextSize((float) (fontSize / 1.4));
		previewText.setTextColor(0xe0000000);
		seekBar.setOnSeekBarChangeListener(new fontSizeSeekHandler(this));
		if (findViewById(R.id.backbutton) != null)
			findViewById(R.id.backbutton).setOnClickListener(
			        new fontSizeBackHandler(this));
	}
}
