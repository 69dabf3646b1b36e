/*
 * Holds marker items for a map overlay that can show balloons. It draws them without shadows and
 * shows each item's title and snippet in a CustomBalloonOverlayView. A tap on a balloon whose
 * title is not empty opens "DetailRando" through the item's activity and passes the item's rid.
 */
package com.tortemex.outdoor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;
import com.readystatesoftware.mapviewballoons.BalloonOverlayView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomItemizedOverlay<Item extends OverlayItem> extends BalloonItemizedOverlay<CustomOverlayItem> {

	private ArrayList<CustomOverlayItem> m_overlays = new ArrayList<CustomOverlayItem>();
	private Context c;

	public CustomItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		// boundCenter sets the marker's bounds so that its centre sits on the map point.
		super(boundCenter(defaultMarker), mapView);
		c = mapView.getContext();
	}

	public void addOverlay(CustomOverlayItem overlay) {
		m_overlays.add(overlay);
		// populate must follow each add so the base class reads size and createItem again; an item
		// added without it is neither drawn nor tappable.
		populate();
	}
	

	@Override
    public void draw(Canvas canvas, MapView mapview, boolean shadow) {
        // The shadow flag is ignored and false is always passed, so no marker shadow is drawn.
        super.draw(canvas, mapview, false);
    }

	@Override
	protected CustomOverlayItem createItem(int i) {
		return m_overlays.get(i);
	}

	@Override
	public int size() {
		return m_overlays.size();
	}

	@Override
	protected boolean onBalloonTap(int index, CustomOverlayItem item) {
		boolean res=false;
		// A tap on an item with an empty title does nothing and reports the tap as not handled.
		if  (!(item._title.equals(""))) {
			// on lance la fiche détail de la rando
			Tortemex.refreshMap=false;
			Map<String, String> map = new HashMap<String, String>();
			map.put("rid", item._rid);
			map.put("maj", "false");
			map.put("from", "liste");
			// The target gets rid, maj "false" and from "liste", with "LoadingActivity" passed as
			// the third argument.
			item._mapActivity.navigate("DetailRando",map, "LoadingActivity");
			res=true;
		}

		return res;

	}

	@Override
	protected BalloonOverlayView<CustomOverlayItem> createBalloonOverlayView() {
		return new CustomBalloonOverlayView<CustomOverlayItem>(getMapView().getContext(), getBalloonBottomOffset());
	}

}
