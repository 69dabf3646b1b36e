/*
 * Stand-in for the map balloon library (com.readystatesoftware), which no registry serves here.
 * It holds only what the app calls.
 */
package com.readystatesoftware.maps;

import android.view.MotionEvent;

/** Told of a single tap on the map that no overlay took. */
public interface OnSingleTapListener {

	public boolean onSingleTap(MotionEvent e);
}
