/*
 * An activity that finishes as soon as it is created, so launching it shows no screen of its own.
 */
package com.ts.player;

import android.app.Activity;
import android.os.Bundle;

public class noneActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
	
}
