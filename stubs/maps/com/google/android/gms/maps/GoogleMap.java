// Stand-in for the Google Maps Android API (Google Play services can't be had here): only what Carte calls.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what it is given. Each marker is a row of the fragment's view (title and snippet, its
 * icon on the left); a tap on a row is a tap on that marker's info window.
 */
public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public int mapType;
	public boolean myLocationEnabled;
	public CameraUpdate camera;
	public final List<Marker> markers = new ArrayList<Marker>();
	public final List<Polyline> polylines = new ArrayList<Polyline>();
	public OnMapClickListener onMapClickListener;
	public OnInfoWindowClickListener onInfoWindowClickListener;
	private final UiSettings uiSettings = new UiSettings();
	private final LinearLayout lignes;

	GoogleMap(LinearLayout lignes) {
		this.lignes = lignes;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update;
	}

	public Marker addMarker(MarkerOptions options) {
		final Marker marker = new Marker(options, "m" + markers.size());
		markers.add(marker);
		TextView ligne = new TextView(lignes.getContext());
		ligne.setText(options.title + (options.snippet == null ? "" : "\n" + options.snippet));
		if (options.icon != null) {
			ligne.setCompoundDrawablesWithIntrinsicBounds(options.icon.resourceId, 0, 0, 0);
		}
		ligne.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (onInfoWindowClickListener != null) {
					onInfoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		lignes.addView(ligne);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		return polyline;
	}
}
