// Stand-in for the Google Maps Android API (Google Play services can't be had here): only what Carte calls.
package com.google.android.gms.maps.model;

public class Polyline {
	public final PolylineOptions options;

	public Polyline(PolylineOptions options) {
		this.options = options;
	}
}
