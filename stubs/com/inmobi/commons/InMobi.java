// Stand-in for the InMobi SDK (no ad server here): its start-up, which keeps nothing.
package com.inmobi.commons;

import android.app.Activity;
import android.util.Log;

public class InMobi {
	public static void initialize(Activity activity, String appId) {
		Log.i("InMobi", "initialized for app " + appId);
	}
}
