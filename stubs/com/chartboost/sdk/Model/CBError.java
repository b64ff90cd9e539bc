// Stand-in for the Chartboost SDK (no ad server here): why an impression failed.
package com.chartboost.sdk.Model;

public class CBError {
	public enum CBImpressionError { INTERNET_UNAVAILABLE }
}
