// Stand-in for the Chartboost SDK (no ad server here): named places in the game where ads show.
package com.chartboost.sdk;

public class CBLocation {
	public static final String LOCATION_DEFAULT = "Default";
}
