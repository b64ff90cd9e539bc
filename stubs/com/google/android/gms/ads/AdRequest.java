// Stand-in for Google's AdMob SDK (no ad server here): an ad request, which carries no targeting.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
