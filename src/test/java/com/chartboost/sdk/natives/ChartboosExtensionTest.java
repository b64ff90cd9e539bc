/*
 * Checks the extension's ad and quit behaviour through the harness. Each test calls the context's
 * functions as ActionScript would and steps the main looper so the stub ad loads answer. It then
 * reads the outcome from the title of the dialog on screen, the stubs' info logs and the status
 * events queued for ActionScript. Offline cases use setOnline, so the order of calls, network
 * switches and looper steps decides which load fails.
 */
package com.chartboost.sdk.natives;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import air.com.Stickmancrossytraffic.GetVersionCode;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

public class ChartboosExtensionTest extends ExtensionHarness {
	private static final String DESTROY = "GameStatus/ondestroy";

	@Test
	public void getVersionCodePrintsTheVersion() {
		// System.out is swapped for a buffer to catch what main prints, and restored in finally so
		// later output reaches the console even if main throws.
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			GetVersionCode.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		assertEquals("1.0.2", printed.toString().trim());
	}

	@Test
	public void contextOffersTheEightFunctions() {
		assertEquals(Set.of("OnStart", "onDestory", "cbVideoAds", "cbShowAds", "cbRequestAds", "cbMoreApp",
				"cbRewardedVideo", "cbInPlayAds"), context.getFunctions().keySet());
	}

	@Test
	public void onStartStartsTheSessionAndOverlayThenShowsAdMobThreeSecondsLater() {
		call("OnStart");
		assertTrue(logged("MobclickAgent", "session started for app key YOUR_UMENG_APPKEY"));
		assertTrue(logged("InMobi", "initialized for app YOUR_INMOBI_APP_ID"));
		assertNotNull(context.mf.getParent());
		// Right after OnStart no dialog is up; the AdMob interstitial is expected only once the
		// main looper's clock has moved on three seconds.
		assertNull(shown());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("AdMob interstitial", shown());
		closeShown();
		call("cbRequestAds");
		assertEquals("Chartboost more apps", shown());
	}

	@Test
	public void cbShowAdsShowsAdMob() {
		call("OnStart");
		call("cbShowAds");
		assertEquals("AdMob interstitial", shown());
	}

	@Test
	public void cbVideoAdsShowsAdMobOrChartboost() {
		call("OnStart");
		Set<String> seen = new HashSet<String>();
		// Which network cbVideoAds uses may differ between calls, so it calls up to 40 times,
		// closing each ad, and stops once both titles have shown.
		for (int i = 0; i < 40 && seen.size() < 2; i++) {
			call("cbVideoAds");
			seen.add(shown());
			closeShown();
		}
		assertEquals(Set.of("AdMob interstitial", "Chartboost interstitial"), seen);
	}

	@Test
	public void cbRequestAdsUsesUpTheMoreAppsPageAndCbMoreAppCachesAnother() {
		call("OnStart");
		call("cbRequestAds");
		assertEquals("Chartboost more apps", shown());
		closeShown();
		// Closing the page runs the stub's dismiss callback, which drops the location from the
		// more-apps cache, so a second request shows nothing until cbMoreApp caches another.
		call("cbRequestAds");
		assertNull(shown());
		call("cbMoreApp");
		call("cbRequestAds");
		assertEquals("Chartboost more apps", shown());
	}

	@Test
	public void backClosesAnOpenChartboostAdAndNothingElse() {
		call("OnStart");
		call("cbRequestAds");
		// With the more-apps page open, onDestory is expected only to close it: no quit dialog is
		// created and no event is sent.
		call("onDestory");
		assertNull(shown());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(context.getStatusEvents().isEmpty());
	}

	@Test
	public void quitShowsAChartboostAdThenTheDialogThenAdMobBeforeDestroying() {
		call("OnStart");
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		closeShown();
		call("onDestory");
		assertEquals("Chartboost more apps", shown());
		closeShown();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit this game?", shadowOf(exit).getMessage());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(exit.isShowing());

		call("onDestory");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("AdMob interstitial", shown());
		// Confirming the quit shows AdMob first; the destroy event is queued only once that ad is
		// closed.
		assertTrue(context.getStatusEvents().isEmpty());
		closeShown();
		assertEquals(DESTROY, nextEvent());
	}

	@Test
	public void disposeStopsChartboostAndEndsTheSession() {
		call("OnStart");
		context.dispose();
		assertTrue(logged("Chartboost", "onPause") && logged("Chartboost", "onStop") && logged("Chartboost", "onDestroy"));
		assertTrue(logged("MobclickAgent", "session ended"));
	}

	// Error paths

	@Test
	public void quitWithNoAdCreatedOrOfflineSendsDestroyAtOnce() {
		setOnline(false);
		call("OnStart");
		// In the first round no AdMob or InMobi ad exists yet, and in the second both exist but
		// failed to load; either way a confirmed quit sends destroy at once.
		for (int created = 0; created < 2; created++) {
			call("onDestory");
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals(DESTROY, nextEvent());
			assertNull(shown());
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3)); // AdMob and InMobi are created, and fail
		}
	}

	@Test
	public void adMobFailureFallsBackToInMobi() {
		call("OnStart");
		// The AdMob load is posted but not answered; going offline for just the next task makes
		// that answer fail, and back online the fallback load fills.
		callWithoutIdle("cbShowAds");
		setOnline(false);
		shadowOf(getMainLooper()).runOneTask();
		setOnline(true);
		idle();
		assertEquals("InMobi interstitial", shown());
	}

	@Test
	public void failedChartboostLoadFallsBackToMoreApps() {
		call("OnStart");
		for (int i = 0; i < 40 && shown() == null; i++) {
			callWithoutIdle("cbVideoAds");
			setOnline(false);
			idle();
			setOnline(true);
		}
		assertEquals("Chartboost more apps", shown());
	}

	/**
	 * True only for an INFO log under the tag with exactly this message, among those ShadowLog
	 * captured.
	 */
	private static boolean logged(String tag, String message) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.type == Log.INFO && log.msg.equals(message));
	}
}
