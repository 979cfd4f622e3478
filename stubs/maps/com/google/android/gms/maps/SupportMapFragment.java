// Stand-in for the Google Maps Android API (Google Play services can't be had here): only what Carte calls.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/** The layout's map fragment: its view lists the map's markers, one row each. */
public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout lignes = new LinearLayout(getActivity());
		lignes.setOrientation(LinearLayout.VERTICAL);
		map = new GoogleMap(lignes);
		ScrollView vue = new ScrollView(getActivity());
		vue.addView(lignes);
		return vue;
	}

	public GoogleMap getMap() {
		return map;
	}
}
