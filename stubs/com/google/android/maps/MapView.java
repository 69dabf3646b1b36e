/*
 * Stand-in for the Google Maps add-on for Android (com.google.android.maps), which no registry
 * serves here. It holds only what the app calls. No map tiles are drawn: the map is a plain
 * surface on which the overlays draw, with points projected linearly around its centre.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The map: it keeps its overlays, centre and zoom level, draws the overlays and hands a tap to
 * them, the last added first. Child views, such as balloons, are drawn over the overlays.
 */
public class MapView extends FrameLayout {

	static final int MAX_ZOOM = 21;

	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 1;
	/** A span waiting for the view's size, or -1. */
	int spanLatE6 = -1;
	int spanLonE6;

	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context, String apiKey) {
		super(context);
		setBackgroundColor(Color.rgb(0xE4, 0xEE, 0xD2));
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	/** The stand-in has no zoom buttons. */
	public void setBuiltInZoomControls(boolean on) {
	}

	/** The stand-in draws no tiles, satellite or plan. */
	public void setSatellite(boolean on) {
	}

	void fitSpan() {
		if (spanLatE6 < 0 || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		zoom = MAX_ZOOM;
		while (zoom > 1 && (spanLatE6 * Projection.scale(zoom) > getHeight() || spanLonE6 * Projection.scale(zoom) > getWidth())) {
			zoom--;
		}
		spanLatE6 = -1;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitSpan();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		GeoPoint p = projection.fromPixels((int) event.getX(), (int) event.getY());
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).onTap(p, this)) {
				return true;
			}
		}
		return false;
	}
}
