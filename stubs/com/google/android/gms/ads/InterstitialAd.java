// Stand-in for Google's AdMob SDK (no ad server here): an interstitial that loads and shows as a
// placeholder (placeholder.PlaceholderAds); the listener is read when each result arrives.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;

import placeholder.PlaceholderAds;

public class InterstitialAd {
	private static final String NAME = "AdMob interstitial";
	private static final int ERROR_CODE_NETWORK_ERROR = 2;

	private final Activity activity;
	private AdListener listener = new AdListener() {};
	private boolean loaded = false;

	public InterstitialAd(Context context) {
		activity = (Activity) context;
	}

	/**
	 * This stub ignores the ID; AdMob's loadAd throws when none was set.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		PlaceholderAds.load(activity, NAME, filled -> {
			loaded = filled;
			if (filled)
				listener.onAdLoaded();
			else
				listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded)
			PlaceholderAds.show(activity, NAME, () -> {
				loaded = false;
				listener.onAdClosed();
			});
	}
}
