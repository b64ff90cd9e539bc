// Does the AIR runtime's part, and no more: shows the game's activity, loads the extension, binds a
// context to the activity and calls the functions named in -Dcalls (comma-separated) in order, as
// the game's ActionScript would. -Doffline=true takes the activity's network away first.
// Run: mvn -q test -Dtest=AirRuntimeExample -Dcalls=OnStart,cbRewardedVideo
package com.chartboost.sdk.natives;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land") // the game runs in landscape
public class AirRuntimeExample {
	@Test
	public void run() {
		// setup() takes the activity through create, start and resume, so the extension is bound
		// to a visible, resumed activity.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Echoes android.util.Log lines to the console, so each ad load, show and close appears in
		// the run's output.
		ShadowLog.stream = System.out;
		// Without an active network, every ad load that answers after this point fails.
		if (Boolean.getBoolean("offline"))
			shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		ChartboosExtension extension = new ChartboosExtension();
		extension.initialize();
		FREContext context = extension.createContext("");
		context.setActivity(activity);
		Map<String, FREFunction> functions = context.getFunctions();
		// Names may have spaces around the commas: " OnStart , cbShowAds" gives "OnStart" and
		// "cbShowAds". A name the extension lacks is reported and skipped.
		for (String name : System.getProperty("calls", "OnStart").trim().split("\\s*,\\s*")) {
			FREFunction function = functions.get(name);
			if (function == null) {
				System.out.println("The extension has no function " + name);
				continue;
			}
			System.out.println("Calling " + name);
			function.call(context, new FREObject[0]);
			// Four seconds of main-looper time also runs delayed posts, such as the AdMob
			// interstitial that OnStart shows three seconds later.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		}
		if (context.getStatusEvents().isEmpty())
			System.out.println("No status event reached ActionScript");
		for (FREContext.StatusEvent event : context.getStatusEvents())
			System.out.println("Status event: code=" + event.code() + " level=" + event.level());
		context.dispose();
		extension.dispose();
	}
}
