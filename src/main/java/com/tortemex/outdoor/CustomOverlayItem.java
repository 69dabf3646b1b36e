/*
 * A map marker item that also keeps its rid, the activity used to navigate when its balloon is
 * tapped, and its position as decimal-degree strings.
 */
package com.tortemex.outdoor;

import com.tortemex.composant.tab.TortemexActivityGroupItemMap;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public class CustomOverlayItem extends OverlayItem {

	public String _rid;
	public TortemexActivityGroupItemMap _mapActivity;
	public String _lat;
	public String _lng;

	public String _title;
	public String _snippet;
	public String _type;

	
	public CustomOverlayItem(GeoPoint point, String title, String snippet, String rid,String type,TortemexActivityGroupItemMap mapActivity) {
		super(point, title, snippet);
		_rid=rid;
		_mapActivity=mapActivity;
		// Microdegree integers become degree strings: 46500000 gives 46.5, then "46.5". The
		// one-argument constructor leaves these fields null.
		float latF=(float)(point.getLatitudeE6() / 1E6);
		float lngF=(float)(point.getLongitudeE6() / 1E6);
		_lat=Float.toString(latF);
		_lng=Float.toString(lngF);
		_title=title;
		_snippet=snippet;
		_type=type;

	}
	
	public CustomOverlayItem(GeoPoint point) {
		super(point, "", "");
		
	}

}
