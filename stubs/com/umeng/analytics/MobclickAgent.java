// Stand-in for Umeng analytics (no server here): a session runs from onResume to onPause and is
// logged with android.util.Log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static Context session;

	public static void onResume(Context context) {
		session = context;
		Log.i(TAG, "session started for app key " + AnalyticsConfig.appkey);
	}

	public static void onPause(Context context) {
		if (session != null) {
			session = null;
			Log.i(TAG, "session ended");
		}
	}

	public static void onKillProcess(Context context) {
		onPause(context);
	}
}
