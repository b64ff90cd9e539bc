// Stand-in for Umeng analytics (its served builds lack setAppkey(String); no server here): keeps the app key.
package com.umeng.analytics;

public class AnalyticsConfig {
	static String appkey;

	public static void setAppkey(String appkey) {
		AnalyticsConfig.appkey = appkey;
	}
}
