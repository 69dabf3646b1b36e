/*
 * Stand-in for mapsforge 0.3's MapActivity (org.mapsforge.android.maps), which no registry serves
 * here: an activity, with nothing the app calls.
 */
package org.mapsforge.android.maps;

import android.app.Activity;

/** An activity that shows a mapsforge map. */
public class MapActivity extends Activity {
}
