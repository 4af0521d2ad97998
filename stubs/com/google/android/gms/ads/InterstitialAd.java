// Stand-in for Google Mobile Ads' InterstitialAd (the ads SDK is on no registry): it serves no ad and
// only logs, under the tag "InterstitialAd", each loaded ad that it is asked to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// Instantly loaded; real loads are asynchronous.
		loaded = true;
	}

	public void show() {
		if (loaded)
			Log.i("InterstitialAd", "show " + adUnitId);
		loaded = false;
	}
}
