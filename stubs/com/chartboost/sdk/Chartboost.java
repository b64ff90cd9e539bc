// Stand-in for the Chartboost SDK (no ad server here): interstitials and the more-apps page are
// cached and shown as placeholders (placeholder.PlaceholderAds), with the delegate told of each result.
package com.chartboost.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import placeholder.PlaceholderAds;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

public class Chartboost {
	public enum CBFramework { CBFrameworkAir }

	private static final String TAG = "Chartboost";
	private static final String INTERSTITIAL = "Chartboost interstitial";
	private static final String MORE_APPS = "Chartboost more apps";

	private static Activity activity;
	private static ChartboostDelegate delegate = new ChartboostDelegate() {};
	private static final Set<String> interstitials = new HashSet<String>();
	private static final Set<String> moreApps = new HashSet<String>();
	private static Dialog open;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Chartboost.activity = activity;
		Log.i(TAG, "started for app " + appId);
	}

	public static void setFramework(CBFramework framework) {
	}

	public static void setImpressionsUseActivities(boolean useActivities) {
	}

	/**
	 * Ignored in this stub, so logging never changes; the real SDK sets its log verbosity from the
	 * level.
	 */
	public static void setLoggingLevel(CBLogging.Level level) {
	}

	public static void setDelegate(ChartboostDelegate delegate) {
		Chartboost.delegate = delegate;
	}

	public static void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}

	public static void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	/** Ends the session: an open ad closes and the cache is dropped. */
	public static void onDestroy(Activity activity) {
		if (open != null)
			open.dismiss();
		open = null;
		interstitials.clear();
		moreApps.clear();
		Log.i(TAG, "onDestroy");
	}

	/** Closes an open Chartboost ad and reports whether there was one. */
	public static boolean onBackPressed() {
		if (open == null)
			return false;
		open.dismiss();
		return true;
	}

	public static boolean hasInterstitial(String location) {
		return interstitials.contains(location);
	}

	public static boolean hasMoreApps(String location) {
		return moreApps.contains(location);
	}

	public static void cacheInterstitial(final String location) {
		PlaceholderAds.load(activity, INTERSTITIAL, filled -> {
			if (filled) {
				interstitials.add(location);
				delegate.didCacheInterstitial(location);
			} else {
				delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.INTERNET_UNAVAILABLE);
			}
		});
	}

	/**
	 * Unlike the real SDK, which reports a cached or failed more-apps page to its delegate, this
	 * stub tells the delegate nothing either way.
	 */
	public static void cacheMoreApps(final String location) {
		PlaceholderAds.load(activity, MORE_APPS, filled -> {
			if (filled)
				moreApps.add(location);
		});
	}

	public static void showInterstitial(String location) {
		show(interstitials, INTERSTITIAL, location, l -> delegate.didDismissInterstitial(l));
	}

	public static void showMoreApps(String location) {
		show(moreApps, MORE_APPS, location, l -> delegate.didDismissMoreApps(l));
	}

	/** Shows a cached ad; closing it uses it up and tells the delegate. */
	private static void show(final Set<String> cache, String name, final String location, final Consumer<String> dismissed) {
		if (cache.contains(location))
			open = PlaceholderAds.show(activity, name, () -> {
				open = null;
				cache.remove(location);
				dismissed.accept(location);
			});
	}
}
