package com.chartboost.sdk.natives;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Joins the extension to a game activity as the AIR runtime does (see AirRuntimeExample). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land") // the game runs in landscape
public abstract class ExtensionHarness {
	protected Activity activity;
	protected ChartboosContext context;
	private NetworkInfo network;

	@Before
	public void bindContext() {
		// These statics outlive a context; resetting them keeps one test's quit or ad state out of
		// the next.
		ChartboosContext.quit = false;
		ChartboosContext.cb_show_interstitial = false;
		ChartboosContext.admob_show_interstitial = false;
		ChartboosContext.inmobi_interstitial = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Kept so setOnline(true) can restore the network the activity started with.
		network = connectivity().getActiveNetworkInfo();
		context = (ChartboosContext) new ChartboosExtension().createContext("");
		context.setActivity(activity);
	}

	@After
	public void disposeContext() {
		context.dispose();
	}

	protected void call(String name) {
		callWithoutIdle(name);
		// idle() runs only tasks already due; delayed posts need idleFor.
		idle();
	}

	/** Calls the function and leaves what it posts to the main looper queued. */
	protected void callWithoutIdle(String name) {
		context.getFunctions().get(name).call(context, new FREObject[0]);
	}

	protected void idle() {
		shadowOf(getMainLooper()).idle();
	}

	protected void setOnline(boolean online) {
		shadowOf(connectivity()).setActiveNetworkInfo(online ? network : null);
	}

	private ConnectivityManager connectivity() {
		return (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** The title of the dialog on screen, or null when none is. */
	protected String shown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed latest dialog counts as none; a dialog without a title gives "null".
		return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getTitle()) : null;
	}

	protected void closeShown() {
		// Throws if no dialog was ever shown. The idle lets the dismiss callbacks run before the
		// next check.
		ShadowDialog.getLatestDialog().dismiss();
		idle();
	}

	/** The next status event that reached ActionScript as "code/level", or null when none is left. */
	protected String nextEvent() {
		// poll removes the event, so each one is read once.
		FREContext.StatusEvent event = context.getStatusEvents().poll();
		return event == null ? null : event.code() + "/" + event.level();
	}
}
