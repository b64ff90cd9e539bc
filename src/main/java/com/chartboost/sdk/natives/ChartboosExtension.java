/*
 * Serves as the AIR runtime's entry point for the extension: createContext returns a new
 * ChartboosContext for any context type, while initialize and dispose only log.
 */
package com.chartboost.sdk.natives;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class ChartboosExtension implements FREExtension {
	private final static String TAG = "AndroidAneExtention";

	public FREContext createContext(String contextType) {
		Log.d(TAG, "[AndroidAneExtention] createContext");

		return new ChartboosContext();
	}

	public void initialize() {
		Log.d(TAG, "[AndroidAneExtention] initialize");
	}

	public void dispose() {
		Log.d(TAG, "[AndroidAneExtention] dispose");
	}
}
