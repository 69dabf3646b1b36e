/*
 * Stand-in for the Google Maps add-on for Android (com.google.android.maps), which no registry
 * serves here. It holds only what the app calls. No map tiles are drawn: the map is a plain
 * surface on which the overlays draw, with points projected linearly around its centre.
 */
package com.google.android.maps;

import android.graphics.Point;

/**
 * Turns points into the map view's pixels and back, linearly around the map's centre, at the
 * scale of its zoom level: at zoom z the 360 degrees of longitude span 256 * 2^z pixels.
 */
public class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	/** Pixels per microdegree at the map's zoom level. */
	static double scale(int zoom) {
		return 256d * (1 << zoom) / 360e6;
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		double scale = scale(mapView.zoom);
		out.x = mapView.getWidth() / 2 + (int) Math.round((in.getLongitudeE6() - mapView.center.getLongitudeE6()) * scale);
		out.y = mapView.getHeight() / 2 - (int) Math.round((in.getLatitudeE6() - mapView.center.getLatitudeE6()) * scale);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		double scale = scale(mapView.zoom);
		return new GeoPoint(mapView.center.getLatitudeE6() - (int) Math.round((y - mapView.getHeight() / 2) / scale),
				mapView.center.getLongitudeE6() + (int) Math.round((x - mapView.getWidth() / 2) / scale));
	}
}
