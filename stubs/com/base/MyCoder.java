// Licence stand-in for the registration-key check that turns the ads off. Its scheme is unknown,
// so it always refuses: no key, setting or test makes isKeyValid pass, and the ads show.
package com.base;

import android.app.Activity;

public class MyCoder
{
	private static MyCoder sInstance = null;

	public static MyCoder instance()
	{
		if (sInstance == null)
			sInstance = new MyCoder();
		return sInstance;
	}

	public boolean isKeyValid(Activity activity)
	{
		return false;
	}
}
