/*
 * Stand-in for the map balloon library (com.readystatesoftware), which no registry serves here.
 * It holds only what the app calls.
 */
package com.readystatesoftware.maps;

import android.content.Context;
import android.view.MotionEvent;

import com.google.android.maps.MapView;

/** A map view that tells its listener of the single taps that no overlay took. */
public class TapControlledMapView extends MapView {

	private OnSingleTapListener singleTapListener;

	public TapControlledMapView(Context context, String apiKey) {
		super(context, apiKey);
	}

	public void setOnSingleTapListener(OnSingleTapListener singleTapListener) {
		this.singleTapListener = singleTapListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (super.onTouchEvent(event) || singleTapListener == null) {
			return true;
		}
		return singleTapListener.onSingleTap(event);
	}
}
