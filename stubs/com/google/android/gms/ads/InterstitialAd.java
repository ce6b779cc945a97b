// Stand-in for the ad service's interstitial ad; none loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	/**
	 * Always false here, unlike the real ad, which reports true once loaded.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
