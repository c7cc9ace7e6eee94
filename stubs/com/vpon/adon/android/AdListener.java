// Stand-in for the Vpon AdOn SDK's AdListener: the callbacks the app implements, spelt as it
// spells them.
package com.vpon.adon.android;

public interface AdListener
{
	void onFailedToRecevieAd(AdView adView);

	void onRecevieAd(AdView adView);
}
