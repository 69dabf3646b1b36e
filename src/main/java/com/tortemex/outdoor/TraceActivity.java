/*
 * Shows a trail as red line segments on a satellite map, with a type-specific marker on its first
 * point, below a header that has a back button. onCreate builds every view in code, then reads the
 * "json" and "id_type" extras from the launching intent. The first array inside the JSON holds the
 * steps, and each pair of consecutive steps becomes one MyRoute overlay. MyRoute draws with the
 * activity's shared projection field, which onCreate fills from the map view, so the map must
 * exist before any segment is built.
 */
package com.tortemex.outdoor;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tortemex.composant.tab.TortemexActivityGroupItemMap;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;
import com.readystatesoftware.maps.TapControlledMapView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TraceActivity extends TortemexActivityGroupItemMap{
	private TapControlledMapView mapView;                             // use the custom TapControlledMapView
	private MapController myMapController;
	private List<Overlay> mapOverlays ; 
	/**
	 * Shared by every MyRoute instance and read only when a segment draws; it is taken from
	 * mapView inside the parsing loop.
	 */
	private Projection projection ;
	GeoPoint start ;
	private String rid ;
	 String json;
	 private String id_type ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		
		LinearLayout.LayoutParams params_wrap = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Used for the toolbar background and the map so each fills its parent.
		LinearLayout.LayoutParams params_fill = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams params_wrap_fill = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams params_fill_wrap = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams param;

		LinearLayout global_ll = new LinearLayout(getApplicationContext());
		global_ll.setOrientation(LinearLayout.VERTICAL);
		global_ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(global_ll);

		/**
		 *  HEADER
		 */
		RelativeLayout header = new RelativeLayout(this);
		// The height of 88 scaled units holds the 44-unit header image plus the 44-unit toolbar
		// placed under it.
		LinearLayout.LayoutParams params_header = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				(int) (88 * Tortemex.SCALE));
		header.setLayoutParams(params_header);
		header.setBackgroundResource(R.color.gray_outdoor);
		global_ll.addView(header);

		int res_img_header;
		res_img_header = getResources().getIdentifier("header", "drawable", getPackageName());
		ImageView img_header= new ImageView(this);
		param = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				(int) (44 * Tortemex.SCALE));
		param.gravity = Gravity.CENTER_HORIZONTAL;
		img_header.setLayoutParams(param);
		img_header.setImageResource(res_img_header);
		// Id 100 lets the toolbar's RelativeLayout rule place the toolbar below this image.
		img_header.setId(100);
		header.addView(img_header);


		/**
		 * TOOLBAR
		 */
		RelativeLayout toolbar = new RelativeLayout(this);
		RelativeLayout.LayoutParams paramsR = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				(int) (44 * Tortemex.SCALE));
		paramsR.addRule(RelativeLayout.BELOW,100);

		toolbar.setLayoutParams(paramsR);
		header.setGravity(Gravity.CENTER_HORIZONTAL);
		header.addView(toolbar);

		ImageView toolbar_fond = new ImageView(this);
		toolbar_fond.setLayoutParams(params_fill);
		toolbar_fond.setScaleType(ImageView.ScaleType.FIT_XY);
		toolbar_fond.setImageResource(getResources().getIdentifier("toolbar",
				"drawable", getPackageName()));
		toolbar.addView(toolbar_fond);
		
		LinearLayout toolbarPoints = new LinearLayout(this);
		// Centred in the 44-unit toolbar, a height of 42 leaves one scaled unit above and one
		// below the dotted background.
		RelativeLayout.LayoutParams  paramsR_toolbarPoints = new RelativeLayout.LayoutParams(
				 Tortemex.WIDTH-(int) (2 * Tortemex.SCALE),
				(int) (42 * Tortemex.SCALE));
		
		paramsR_toolbarPoints.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		toolbarPoints.setLayoutParams(paramsR_toolbarPoints);
		toolbarPoints.setBackgroundDrawable(getResources().getDrawable(R.drawable.points));
		toolbarPoints.setOrientation(LinearLayout.HORIZONTAL);
		
		
		toolbar.addView(toolbarPoints);

		ImageView img_retour = new ImageView(this);

		RelativeLayout.LayoutParams  paramsR_retour = new RelativeLayout.LayoutParams(
				(int) (50 * Tortemex.SCALE),
				(int) (29 * Tortemex.SCALE));
		paramsR_retour.addRule(RelativeLayout.CENTER_VERTICAL);

		img_retour.setLayoutParams(paramsR_retour);

		img_retour.setImageResource(getResources().getIdentifier("retour",
				"drawable", getPackageName()));
		toolbar.addView(img_retour);
		// Finishing the activity returns to whichever screen started it.
		img_retour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});

		
		
		mapView = new TapControlledMapView(this, "YOUR_MAPS_API_KEY");
		mapView.setLayoutParams(params_fill);
		// The map is added after the header in the vertical layout, so it takes the space below
		// it.
		global_ll.addView(mapView);
		mapView.setBuiltInZoomControls(true);                         // use built-in zoom controls
		mapView.setClickable(true);
		mapView.setSatellite(true);
		myMapController = mapView.getController();
		myMapController.setZoom(13);                                  // fixed zoom
		// This is the map's own overlay list, so every route added to it is drawn on the map.
		mapOverlays = mapView.getOverlays();
		    
		  rid = i.getStringExtra("rid");
		  json = i.getStringExtra("json");
		  id_type=i.getStringExtra("id_type");
		 
		
		start = null;
		GeoPoint gP1 ;
		GeoPoint gP2 ;
		   try {
			    // The expected shape is an outer array whose element 0 is an array of step
			    // objects, each with "lat" and "lng" given as strings.
			    JSONArray steps = new JSONArray(json);
			    JSONObject step0 = steps.getJSONArray(0).getJSONObject(0);
			   
			    // Degrees become microdegrees, e.g. a lat of "45.5" gives 45500000.
			    start = new GeoPoint(
			    		(int) (Float.parseFloat(step0.getString("lat")) * 1E6), 
			    		(int) (Float.parseFloat(step0.getString("lng")) * 1E6));
			    int total = steps.getJSONArray(0).length();
			    
			     Log.i("tortemex", "total : "+ total);
			    // one route segment per pair of consecutive steps
			    for(int i2 =1 ; i2 < total; i2++){
			    	// Each pass reads the same map view, so the value stays consistent; segments
			    	// use it only when they draw.
			    	projection = mapView.getProjection();
			    	JSONObject stepBefore = steps.getJSONArray(0).getJSONObject(i2-1);
			    	JSONObject step = steps.getJSONArray(0).getJSONObject(i2);
	
			    	 gP1 = new GeoPoint(
				    		(int) (Float.parseFloat(stepBefore.getString("lat")) * 1E6), 
				    		(int) (Float.parseFloat(stepBefore.getString("lng")) * 1E6));
			    	 gP2 = new GeoPoint(
						    		(int) (Float.parseFloat(step.getString("lat")) * 1E6), 
						    		(int) (Float.parseFloat(step.getString("lng")) * 1E6));
			    	// For example, total 4 adds three segments (0-1, 1-2, 2-3), and a single step
			    	// adds none.
			    	mapOverlays.add(new MyRoute(gP1, gP2));
			    }
			    
			    
		   } catch (JSONException e) {
			    // A malformed step stops parsing, but segments added before it stay on the map and
			    // onCreate carries on.
			    e.printStackTrace();
		   }
		   
		   // The marker is chosen by type, e.g. id_type "3" gives drawable marker_3, looked up in
		   // package com.tortemex.outdoor.
		   int resID = getResources().getIdentifier("marker_"+id_type, "drawable", "com.tortemex.outdoor");
			Drawable marker = getResources().getDrawable(resID);
			    
		// Centres the map on the first step at the zoom set above.
		myMapController.animateTo(start);
		// The marker overlay holds one item at the first step, with an empty title and snippet.
		SimpleItemizedOverlay myItemizedOverlay = new SimpleItemizedOverlay(marker);
		mapView.getOverlays().add(myItemizedOverlay);
		myItemizedOverlay.addItem(start,"","");
	
	}
	 @Override
	    protected boolean isRouteDisplayed() {
		 // Answers the maps library's route-display query with false.
		 return false;
	 }
	 
	 /**
	  * Draws one straight segment between two geographic points, projecting them to screen pixels
	  * on every draw.
	  */
	 class MyRoute extends Overlay {
		 private GeoPoint  gP1;
		 private GeoPoint  gP2;
		 
		 public MyRoute(GeoPoint  geoPoint1, GeoPoint  geoPoint2){
		        gP1=geoPoint1;
		        gP2=geoPoint2;
		    }

		    @Override
		    public void draw(Canvas canvas, MapView mapv, boolean shadow){
		        super.draw(canvas, mapv, shadow);                  
		       
		       
		        // A new Paint is built on each draw call, in red and rounded at joins and ends.
		        Paint   mPaint = new Paint();
		        mPaint.setDither(true);
		        mPaint.setColor(Color.RED);
		        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		        mPaint.setStrokeJoin(Paint.Join.ROUND);
		        mPaint.setStrokeCap(Paint.Cap.ROUND);
		        // Width is in canvas pixels and is not multiplied by Tortemex.SCALE.
		        mPaint.setStrokeWidth(2);
		         
		        Path mPath = new Path();
		        Point p1 =new Point();
		        Point p2 = new Point();
		        
		        
		        // Pixel positions are recomputed from the shared projection each time, so the
		        // segment follows panning and zooming.
		        projection.toPixels(gP1, p1);
		        projection.toPixels(gP2, p2);

		        // The path runs from the second point back to the first; the drawn line looks the
		        // same in either direction.
		        mPath.moveTo(p2.x, p2.y);
		        mPath.lineTo(p1.x,p1.y);

		        canvas.drawPath(mPath, mPaint);
		        
		    }
		}
	
}
