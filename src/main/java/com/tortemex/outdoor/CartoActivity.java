/*
 * Shows hike start points on a map that is shared across screens. On first creation it builds the
 * static Tortemex.myMapView, centres it, asks the network provider for one location fix and runs
 * CountDownTask. On later creations it detaches that view from its old parent, then either
 * rebuilds the markers (when Tortemex.refreshMap is set) or attaches the view with its existing
 * markers. CountDownTask hands control back to the UI thread, where showMarker reads the filtered
 * type-1 routes from SQLite and adds one overlay per departure point before the map goes under the
 * header and toolbar. Location callbacks add a user marker and stop updates after the first fix.
 */
package com.tortemex.outdoor;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tortemex.composant.tab.TortemexActivityGroupItemMap;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.Overlay;
import com.readystatesoftware.maps.OnSingleTapListener;
import com.readystatesoftware.maps.TapControlledMapView;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Map screen inside an activity group. It never owns its map view: the single instance in
 * Tortemex.myMapView is moved into this layout on each creation.
 */
public class CartoActivity extends TortemexActivityGroupItemMap implements LocationListener{
	/**
	 * Live overlay list of the shared map view, assigned only when markers are rebuilt; showMarker
	 * adds to it, so it must be set before CountDownTask finishes.
	 */
	private List<Overlay> mapOverlays;
    private MapController myMapController;
	private boolean loaded = false;
	LinearLayout global_ll;
	GeoPoint p = null;
	/**
	 * Default centre, also used by showMarker; in GeoPoint micro-degrees 46.77 becomes 46,770,000
	 * and 6.70 becomes 6,700,000.
	 */
	double latitude = 46.77;
	double longitude = 6.70;

	private JSONArray objets;
	protected Button retrieveLocationButton;
	/**
	 * Non-null only when this instance created the map view and registered for updates; onDestroy
	 * relies on that.
	 */
	protected LocationManager locationManager = null;
	
	/**
	 * Keeps the menu in the static Tortemex.monMenuMap and sets isMenuMap, so onResume can refill
	 * the same menu object later.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d("tortemex", "create option 3");
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_filtrer, menu);
		Tortemex.monMenuMap = menu;
		Tortemex.isMenuMap = true;
		return true;
	}
	
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean retour = true;
        switch (item.getItemId()) {
            // Sets the shared majAll flag and closes this screen.
            case R.id.menu_refresh: 
            	Tortemex.majAll = true;
            	CartoActivity.this.finish();
                break;
            case R.id.menu_filtrer:
             	// Set before opening the filters so that, when this screen is created again, the
             	// overlays are cleared and rebuilt with the new filter.
             	Tortemex.refreshMap = true;
            	navigate("FiltresActivity");
            	break;
            default:
            	retour = super.onOptionsItemSelected(item);
            	break;
        }
        return retour;
	}
    
    
    public void onResume()
    {  	
    	super.onResume();
    	if(Tortemex.isMenuMap)
    	{
    		// Clearing first keeps repeated inflations from adding the same items twice.
    		Tortemex.monMenuMap.clear();
    		MenuInflater inflater = getMenuInflater();
    		inflater.inflate(R.menu.menu_filtrer, Tortemex.monMenuMap);
    	}
    }
    
   public void onCreate(Bundle savedInstanceState)
   {
	   super.onCreate(savedInstanceState);
	   // The loading layout stays visible until the map view is attached to global_ll.
	   setContentView(R.layout.loading_activity2);
	   
	    LinearLayout.LayoutParams fill_parent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	    global_ll = new LinearLayout(getApplicationContext());  
	    global_ll.setOrientation(LinearLayout.VERTICAL);
	    global_ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    global_ll.setBackgroundResource(R.color.gray_outdoor);
	    
	    RelativeLayout header = new RelativeLayout(this);
	    // The header height covers two 44-unit rows: the header image, and the toolbar placed
	    // below it through id 100. With SCALE 1.5 the header is 132 px.
	    LinearLayout.LayoutParams params_header = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(88*Tortemex.SCALE));
	    header.setLayoutParams(params_header);
	    header.setGravity(Gravity.CENTER_HORIZONTAL);
	    header.setBackgroundResource(R.color.gray_outdoor);
	  	global_ll.addView(header);
	  	
	  	int res_img_header = getResources().getIdentifier("header", "drawable", getPackageName());
	    ImageView img_header = new ImageView(this);
	    LinearLayout.LayoutParams params_img_header = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int)(44*Tortemex.SCALE));
	    params_img_header.gravity = Gravity.CENTER_HORIZONTAL;
	    img_header.setLayoutParams(params_img_header);
	    img_header.setImageResource(res_img_header);
	    img_header.setId(100);
	    header.addView(img_header);
	    
	    RelativeLayout toolbar = new RelativeLayout(this);
	    RelativeLayout.LayoutParams params_toolbar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(44*Tortemex.SCALE));
	    params_toolbar.addRule(RelativeLayout.BELOW, 100);
	    toolbar.setLayoutParams(params_toolbar);
	    header.addView(toolbar);
	    
	    ImageView toolbar_fond = new ImageView(this);
		toolbar_fond.setLayoutParams(fill_parent);
		toolbar_fond.setScaleType(ImageView.ScaleType.FIT_XY);
		toolbar_fond.setImageResource(getResources().getIdentifier("toolbar", "drawable", getPackageName()) );
		toolbar.addView(toolbar_fond);
		
		LinearLayout toolbarPoints = new LinearLayout(this);
		// Width is the screen width less 2 units, e.g. 480 - (int)(2*1.5) = 477 px.
		RelativeLayout.LayoutParams params_toolbar_points = new RelativeLayout.LayoutParams(Tortemex.WIDTH-(int)(2*Tortemex.SCALE), (int)(42*Tortemex.SCALE));
		params_toolbar_points.addRule(RelativeLayout.CENTER_IN_PARENT);
		toolbarPoints.setLayoutParams(params_toolbar_points);
		toolbarPoints.setBackgroundDrawable(getResources().getDrawable(R.drawable.points));
		toolbarPoints.setOrientation(LinearLayout.HORIZONTAL);
		toolbar.addView(toolbarPoints);
		
		ImageView img_retour = new ImageView(this);
		RelativeLayout.LayoutParams params_img_retour = new RelativeLayout.LayoutParams((int)(50*Tortemex.SCALE), (int)(29*Tortemex.SCALE) );
		params_img_retour.addRule(RelativeLayout.CENTER_VERTICAL);
		img_retour.setLayoutParams(params_img_retour);
		img_retour.setImageResource(getResources().getIdentifier("retour", "drawable", getPackageName()) );
		toolbar.addView(img_retour);
		img_retour.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {        	 
	        	CartoActivity.this.finish();
	        }
	    });
	    
			// The map view is created once per process and reused; configMapView records that it
			// exists.
			if(Tortemex.configMapView == false)
			{
				Tortemex.configMapView = true;
				Tortemex.myMapView = new TapControlledMapView(this, "YOUR_MAPS_API_KEY");
				
	            Tortemex.myMapView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		        Tortemex.myMapView.setClickable(true);
		        Tortemex.myMapView.setBuiltInZoomControls(true);
		        Tortemex.myMapView.setSatellite(false);
	
		        myMapController = Tortemex.myMapView.getController();
		        myMapController.setZoom(7); // Zoom 1 is world view
	
		        GeoPoint initGeoPoint = new GeoPoint((int) (latitude * 1E6), (int)(longitude * 1E6));
		        myMapController.animateTo(initGeoPoint);
				
			     mapOverlays = Tortemex.myMapView.getOverlays();
			     // Starts from an empty overlay list before markers are added.
			     mapOverlays.clear();		        
			     
				    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				    // Network provider, 1 ms and 1 m minimums. onLocationChanged unregisters after
				    // the first fix, onDestroy when none came.
				    locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER,1, 1, this);
				    // Markers are added and the map is attached in onPostExecute, on the UI
				    // thread.
				    new CountDownTask().execute();
				   
			}
			else
			{
				/*Supprimer la rubrique parent*/
				
				((ViewGroup) Tortemex.myMapView.getParent()).removeView(Tortemex.myMapView);
				// The view was just detached from its previous parent because a View can have only
				// one parent, and addView would throw otherwise. The controller is fetched again
				// because this instance's field starts null.
				myMapController = Tortemex.myMapView.getController();
				// With refreshMap set, the old overlays are dropped and rebuilt. Otherwise the
				// existing markers are kept and the view is attached straight away.
				if(Tortemex.refreshMap)
				{
				     mapOverlays = Tortemex.myMapView.getOverlays();
				     mapOverlays.clear();
					
				     new CountDownTask().execute();
				}
				else
				{
		        
			      global_ll.addView(Tortemex.myMapView);
				  setContentView(global_ll);
				}
			}
}
	


/**
 * Runs on the UI thread from CountDownTask.onPostExecute. It recentres on the default point at
 * zoom 10, then reads the RandosDepart rows of each filtered route of type 1 and adds one
 * CustomItemizedOverlay per departure to mapOverlays. It ends by setting refreshMap, so the next
 * creation rebuilds the markers.
 */
public void showMarker()
{ 
	
	Log.e("tortemex", "ici");
	
	GeoPoint initGeoPoint = new GeoPoint((int) (latitude * 1E6), (int)(longitude * 1E6));	
	myMapController.animateTo(initGeoPoint);
	myMapController.setZoom(10);
	
	Drawable drawable;
	
	SQLiteAssistant db = new SQLiteAssistant(getApplicationContext()); 
    try { db.openDB(); } catch (SQLException e) { e.printStackTrace(); }
    
   
    Log.e("tortemex", "réseau ok");
    
    String[] values = new String[]{"rid","id_types","difficulte","duree","distance"};

    
    // Tools.setFiltre returns an SQL condition that is joined after id_types='1' with AND.
    String filtres = Tools.setFiltre(getApplicationContext());
    
    Map<String, String> options = new HashMap<String, String>();
    options.put("where",  "id_types='1' AND "+filtres);
    
	Cursor randosListe = db.getAll("Randos", values, options);
	
	 int countRandos = randosListe.getCount();
	   
	  // When no route matches, both loops are skipped and only the cursor and the database are
	  // closed.
	  if (countRandos > 0) 
	  {
	   randosListe.moveToFirst();
	   do 
	   {
	    Map<String, String> optionsDepart = new HashMap<String, String>();
	    // Departure rows are matched by the route's rid.
	    optionsDepart.put("where", "rid="+randosListe.getString(randosListe.getColumnIndex("rid")));
		Cursor randos = db.getAll("RandosDepart", null, optionsDepart);
		
	    if(randos.getCount()>0)
		{
			randos.moveToFirst();
			do
			{
			    // The marker drawable is chosen by route type, e.g. id_types 1 gives marker_1.
			    drawable = getResources().getDrawable( getResources().getIdentifier("marker_"+randosListe.getString(randosListe.getColumnIndex("id_types")), "drawable", "com.tortemex.outdoor") );
			    final CustomItemizedOverlay<CustomOverlayItem> itemizedOverlay = new CustomItemizedOverlay<CustomOverlayItem>(drawable, Tortemex.myMapView);      
			    
			    itemizedOverlay.setShowClose(true);
			    itemizedOverlay.setShowDisclosure(true);
			    itemizedOverlay.setSnapToCenter(true);
			    
			    // The stored lat and lng strings are parsed as floats and scaled to micro-degrees,
			    // e.g. "46.5" gives 46,500,000.
			    GeoPoint point = new GeoPoint(     (int) (Float.parseFloat(randos.getString(randos.getColumnIndex("lat")))*1E6),      (int) (Float.parseFloat(randos.getString(randos.getColumnIndex("lng")))*1E6)     );
		        // The snippet joins difficulty, formatted duration and distance, so a row with
		        // distance 12 ends with "| 12 km".
		        CustomOverlayItem overlayItem = new CustomOverlayItem(point, randos.getString(randos.getColumnIndex("titre")),  randosListe.getString(randosListe.getColumnIndex("difficulte"))+" | "+Tools.getDuree(Float.parseFloat(randosListe.getString(randosListe.getColumnIndex("duree"))))+" | "+randosListe.getString(randosListe.getColumnIndex("distance"))+" km" , randos.getString(randos.getColumnIndex("rid")), "1", this);
		        
			    itemizedOverlay.addOverlay(overlayItem);
			    
				// A single tap on the map hides the balloons of the overlay captured here.
				Tortemex.myMapView.setOnSingleTapListener(new OnSingleTapListener() {			
			      public boolean onSingleTap(MotionEvent e) {
			    	itemizedOverlay.hideAllBalloons();  
			        return true;
			      }
			    });
			    
		        mapOverlays.add(itemizedOverlay);
				
			} while (randos.moveToNext());  
		} 
		randos.close();
	   } while (randosListe.moveToNext());  
	  }
	  randosListe.close();
	  
	db.closeDB();
	Tortemex.refreshMap = true;
    loaded = true;
    
    
}


@Override
protected void onDestroy() {
	super.onDestroy();
	if (locationManager != null) {
		locationManager.removeUpdates(this);
	}
}

@Override
protected boolean isRouteDisplayed() {
  return false;
}

	  
	@Override
	public void onLocationChanged(Location location) {
		Log.d("tortemex", "location change");
	    if(location != null ) {

	    	double lat = location.getLatitude();
	    	double lng = location.getLongitude();
	    	
	    	String currentLocation = "Lat: " + lat + " Lng: " + lng;
	      
	    	Log.e("tortemex", currentLocation);
	    	
	    	GeoPoint initGeoPoint = new GeoPoint((int) (lat * 1E6), (int)(lng * 1E6));
			// myMapController is set in the same onCreate branch that registers for updates.
			myMapController.animateTo(initGeoPoint);
			
			locationManager.removeUpdates(this);
			
			Drawable marker = getResources().getDrawable(R.drawable.user_location);
			
			int markerWidth = marker.getIntrinsicWidth();
	        int markerHeight = marker.getIntrinsicHeight();
	        marker.setBounds(0, markerHeight, markerWidth, 0);

	        SimpleItemizedOverlay myItemizedOverlay = new SimpleItemizedOverlay(marker);
	        Tortemex.myMapView.getOverlays().add(myItemizedOverlay);

	        myItemizedOverlay.addItem(initGeoPoint, "", "");
	        
	        
	    }else{
	    	
	    	Context context = getApplicationContext();
			CharSequence text = "Impossible de vous localisez, vérifier que vos paramètres autorises la localisation";
			int duration = Toast.LENGTH_SHORT;
			
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
	    }
	}
	@Override
	public void onProviderDisabled(String provider) {
		Context context = getApplicationContext();
		CharSequence text = "Impossible de vous localisez, vérifier que vos paramètres autorises la localisation";
		int duration = Toast.LENGTH_LONG;
		
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}
	@Override
	public void onProviderEnabled(String provider) {
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
	/**
	 * The background step only sleeps 10 ms. The real work is in onPostExecute, which runs
	 * showMarker and then attaches the map on the UI thread.
	 */
	private class CountDownTask extends AsyncTask<Void, Integer, Void> {

		        @Override
		        protected void onPreExecute() {
		            super.onPreExecute();
		        }

		        protected void onProgressUpdate(Integer... values) {
		            super.onProgressUpdate(values);
		        }

		        @Override
		        protected void onPostExecute(Void result) {      	
		        	showMarker();
		        	
				    // Adding must come after showMarker and after the detach in onCreate, since
				    // the shared view can have only one parent.
				    global_ll.addView(Tortemex.myMapView);
				    setContentView(global_ll);
		        }

				@Override
				protected Void doInBackground(Void... params) {
					try { Thread.sleep(10); }
					catch (InterruptedException e) {e.printStackTrace(); }
					return null;
				}

		    }

}
