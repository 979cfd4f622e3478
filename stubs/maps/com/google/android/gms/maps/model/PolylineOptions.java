// Stand-in for the Google Maps Android API (Google Play services can't be had here): only what Carte calls.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
	public float width;
	public int color;
	public final List<LatLng> points = new ArrayList<LatLng>();

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}
}
