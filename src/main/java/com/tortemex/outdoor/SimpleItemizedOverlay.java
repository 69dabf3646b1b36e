/*
 * Keeps a growing list of map items for the overlay base class, which reads them back through size
 * and createItem.
 */
package com.tortemex.outdoor;

import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Overlay of plain items, each drawn with the same marker standing on its point.
 */
public class SimpleItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

	public SimpleItemizedOverlay(Drawable marker) {
		// boundCenterBottom sets the marker's bounds so its bottom centre sits on each item's
		// point.
		super(boundCenterBottom(marker));
	}

	public void addItem(GeoPoint point, String title, String snippet) {
		items.add(new OverlayItem(point, title, snippet));
		// populate makes the overlay read size and createItem again, so each added item gets
		// drawn.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}
}
