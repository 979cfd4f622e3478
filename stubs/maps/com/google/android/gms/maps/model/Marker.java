// Stand-in for the Google Maps Android API (Google Play services can't be had here): only what Carte calls.
package com.google.android.gms.maps.model;

public class Marker {
	public final MarkerOptions options;
	private final String id;

	public Marker(MarkerOptions options, String id) {
		this.options = options;
		this.id = id;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}

	public String getId() {
		return id;
	}
}
