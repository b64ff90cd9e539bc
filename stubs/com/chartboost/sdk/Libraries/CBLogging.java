// Stand-in for the Chartboost SDK (no ad server here): its logging levels.
package com.chartboost.sdk.Libraries;

public class CBLogging {
	public enum Level { ALL }
}
