/*
 * Stand-in for the Google Maps add-on for Android (com.google.android.maps), which no registry
 * serves here. It holds only what the app calls. No map tiles are drawn: the map is a plain
 * surface on which the overlays draw, with points projected linearly around its centre.
 */
package com.google.android.maps;

import android.app.Activity;

/** An activity that shows a MapView. */
public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
