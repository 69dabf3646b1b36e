/*
 * Stand-in for the map balloon library (com.readystatesoftware), which no registry serves here.
 * It holds only what the app calls.
 */
package com.readystatesoftware.mapviewballoons;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.maps.OverlayItem;

/**
 * The balloon shown over a tapped item. Subclasses build its content in setupView and fill it
 * with an item's data in setBalloonData.
 */
public abstract class BalloonOverlayView<Item extends OverlayItem> extends FrameLayout {

	private final LinearLayout layout;

	public BalloonOverlayView(Context context, int balloonBottomOffset) {
		super(context);
		setPadding(0, 0, 0, balloonBottomOffset);
		layout = new LinearLayout(context);
		setupView(context, layout);
		addView(layout);
	}

	protected abstract void setupView(Context context, ViewGroup parent);

	protected abstract void setBalloonData(Item item, ViewGroup parent);

	public void setData(Item item) {
		setBalloonData(item, layout);
	}
}
