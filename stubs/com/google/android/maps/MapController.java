/*
 * Stand-in for the Google Maps add-on for Android (com.google.android.maps), which no registry
 * serves here. It holds only what the app calls. No map tiles are drawn: the map is a plain
 * surface on which the overlays draw, with points projected linearly around its centre.
 */
package com.google.android.maps;

/** Moves and zooms its MapView. */
public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public int setZoom(int zoomLevel) {
		mapView.spanLatE6 = -1;
		mapView.zoom = Math.max(1, Math.min(MapView.MAX_ZOOM, zoomLevel));
		mapView.invalidate();
		return mapView.zoom;
	}

	public void animateTo(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}

	/** Zooms so that the span fits in the view, as soon as the view has its size. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		mapView.spanLatE6 = latSpanE6;
		mapView.spanLonE6 = lonSpanE6;
		mapView.fitSpan();
	}
}
