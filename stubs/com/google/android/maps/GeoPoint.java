/*
 * Stand-in for the Google Maps add-on for Android (com.google.android.maps), which no registry
 * serves here. It holds only what the app calls. No map tiles are drawn: the map is a plain
 * surface on which the overlays draw, with points projected linearly around its centre.
 */
package com.google.android.maps;

/** A point in microdegrees. */
public class GeoPoint {

	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}
}
