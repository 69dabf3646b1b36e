/*
 * Stand-in for the Google Maps add-on for Android (com.google.android.maps), which no registry
 * serves here. It holds only what the app calls. No map tiles are drawn: the map is a plain
 * surface on which the overlays draw, with points projected linearly around its centre.
 */
package com.google.android.maps;

import android.graphics.Canvas;

/** Something drawn over the map, which may take the taps on it. */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Called with the tapped point; true when this overlay took the tap. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
