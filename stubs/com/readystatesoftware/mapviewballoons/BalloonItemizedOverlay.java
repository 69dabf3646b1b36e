/*
 * Stand-in for the map balloon library (com.readystatesoftware), which no registry serves here.
 * It holds only what the app calls.
 */
package com.readystatesoftware.mapviewballoons;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

/**
 * An itemized overlay that shows a balloon over the tapped item, the other balloons of the map
 * hidden; a tap on the balloon calls onBalloonTap. The stand-in's balloon has neither a close nor
 * a disclosure icon, and stands centred across the map above the item's point.
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	private final MapView mapView;
	private final int balloonBottomOffset;
	private BalloonOverlayView<Item> balloonView;
	private boolean snapToCenter = true;
	private int currentIndex;
	private Item currentItem;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.mapView = mapView;
		balloonBottomOffset = defaultMarker.getBounds().height() / 2;
	}

	public void setShowClose(boolean showClose) {
	}

	public void setShowDisclosure(boolean showDisclosure) {
	}

	/** Whether a tapped item is moved to the centre of the map. */
	public void setSnapToCenter(boolean snapToCenter) {
		this.snapToCenter = snapToCenter;
	}

	public MapView getMapView() {
		return mapView;
	}

	public int getBalloonBottomOffset() {
		return balloonBottomOffset;
	}

	protected abstract BalloonOverlayView<Item> createBalloonOverlayView();

	protected boolean onBalloonTap(int index, Item item) {
		return false;
	}

	@Override
	protected final boolean onTap(int index) {
		currentIndex = index;
		currentItem = createItem(index);
		if (snapToCenter) {
			mapView.getController().animateTo(currentItem.getPoint());
		}
		hideAllBalloons();
		if (balloonView == null) {
			balloonView = createBalloonOverlayView();
			balloonView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBalloonTap(currentIndex, currentItem);
				}
			});
		}
		balloonView.setData(currentItem);
		Point at = mapView.getProjection().toPixels(currentItem.getPoint(), null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		params.bottomMargin = mapView.getHeight() - at.y;
		if (balloonView.getParent() == null) {
			mapView.addView(balloonView, params);
		} else {
			balloonView.setLayoutParams(params);
		}
		balloonView.setVisibility(View.VISIBLE);
		return true;
	}

	/** Hides the balloons of every balloon overlay of the map. */
	public void hideAllBalloons() {
		for (Overlay overlay : mapView.getOverlays()) {
			if (overlay instanceof BalloonItemizedOverlay && ((BalloonItemizedOverlay<?>) overlay).balloonView != null) {
				((BalloonItemizedOverlay<?>) overlay).balloonView.setVisibility(View.GONE);
			}
		}
	}
}
