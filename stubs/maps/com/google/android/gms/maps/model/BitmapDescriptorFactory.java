// Stand-in for the Google Maps Android API (Google Play services can't be had here): only what Carte calls.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
