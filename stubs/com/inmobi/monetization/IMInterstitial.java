// Stand-in for the InMobi SDK (no ad server here): an interstitial that loads and shows as a
// placeholder (placeholder.PlaceholderAds).
package com.inmobi.monetization;

import android.app.Activity;

import placeholder.PlaceholderAds;

public class IMInterstitial {
	public enum State { INIT, LOADING, READY, ACTIVE }

	private static final String NAME = "InMobi interstitial";

	private final Activity activity;
	private IMInterstitialListener listener;
	private State state = State.INIT;

	/**
	 * This stub ignores the app id, which the real SDK uses to request ads.
	 */
	public IMInterstitial(Activity activity, String appId) {
		this.activity = activity;
	}

	public void setIMInterstitialListener(IMInterstitialListener listener) {
		this.listener = listener;
	}

	public State getState() {
		return state;
	}

	public void loadInterstitial() {
		state = State.LOADING;
		PlaceholderAds.load(activity, NAME, filled -> {
			if (filled) {
				state = State.READY;
				listener.onInterstitialLoaded(this);
			} else {
				state = State.INIT;
				listener.onInterstitialFailed(this, IMErrorCode.NETWORK_ERROR);
			}
		});
	}

	public void show() {
		if (state != State.READY)
			return;
		state = State.ACTIVE;
		PlaceholderAds.show(activity, NAME, () -> {
			state = State.INIT;
			listener.onDismissInterstitialScreen(this);
		});
		listener.onShowInterstitialScreen(this);
	}
}
