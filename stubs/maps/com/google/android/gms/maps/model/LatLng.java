// Stand-in for the Google Maps Android API (Google Play services can't be had here): only what Carte calls.
package com.google.android.gms.maps.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/** The form latlong.txt holds: "lat/lng: (43.2,5.3)". */
	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
