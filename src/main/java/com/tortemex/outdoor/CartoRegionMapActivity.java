/*
 * Shows on a map the departure points of one region's Randos rows that pass the current filter
 * string, one marker per point, each with a balloon whose tap opens "DetailRando". onCreate builds
 * the header, toolbar and map view and centres the map on a fixed start point. onResume reads the
 * "region" extra, refills the shared options menu and calls showMarker. showMarker rebuilds every
 * marker from two queries: one for the region's Randos rows, and one per Randos row for its
 * RandosDepart rows. It then zooms and centres the map on the box around the points.
 */
package com.tortemex.outdoor;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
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

public class CartoRegionMapActivity extends TortemexActivityGroupItemMap {

	/**
	 * Taken from mapView in onCreate; showMarker uses it to zoom and centre, so onCreate must have
	 * run before showMarker.
	 */
	private MapController myMapController;
	private TapControlledMapView mapView;
	/**
	 * The map view's own overlay list, fetched again and cleared at the start of each showMarker
	 * call.
	 */
	private List<Overlay> mapOverlays;
	protected Button retrieveLocationButton;
	GeoPoint p = null;

	/**
	 * Start centre in degrees, used only once in onCreate.
	 */
	double latitude = 46.0;
	double longitude = 6.1;

	/**
	 * Set from the intent's "region" extra on every onResume and used in the where clause built by
	 * showMarker.
	 */
	String region ;

	@Override  
	public boolean onCreateOptionsMenu(Menu menu)  
	{  
		Log.d("tortemex","create option 3");
		MenuInflater mi = getMenuInflater();   
		mi.inflate( R.menu.menu_filtrer, menu );  
		// The menu is kept in Tortemex so onResume can refill it. isMenuMap tells onResume that it
		// exists.
		Tortemex.monMenuMap=menu;
		Tortemex.isMenuMap=true;
		return true;  
	} 


	@Override  
	public boolean onOptionsItemSelected( MenuItem item )  
	{  
		boolean res=true;
		// Items other than refresh and filter go to the parent class, and its result is returned.
		switch (item.getItemId()) {  
		case R.id.menu_refresh:  
			// Refresh raises Tortemex.majAll and closes this map instead of reloading it in place.
			Tortemex.majAll=true;
			finish();
			break;  
		case R.id.menu_filtrer:  
			navigate("FiltresActivity");
			break;  
		default:
			res = super.onOptionsItemSelected(item);  
			break;  
		}
		return res;   
	} 


	@Override
    protected boolean isRouteDisplayed() {
        // No route is drawn on this map, so the answer MapActivity asks for is false.
        return false;
    }


	@Override
	public void onResume() {
		// Read before showMarker runs below. If the intent has no "region" extra, region is null
		// and the replace call in showMarker throws a NullPointerException.
		region=getIntent().getStringExtra("region");
		super.onResume();
		// inflate appends items, so the kept menu is cleared first; without clear, each resume
		// would add another copy of the menu items.
		if (Tortemex.isMenuMap==true){
			Tortemex.monMenuMap.clear();
			MenuInflater mi = getMenuInflater();
			mi.inflate( R.menu.menu_filtrer, Tortemex.monMenuMap);
		}
		// Runs on every resume, so the markers are rebuilt from the current database rows and
		// filter string each time the screen returns.
		showMarker();
	}



	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		LinearLayout.LayoutParams params_wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params_fill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams params_wrap_fill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams params_fill_wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);




		RelativeLayout.LayoutParams params;

        LinearLayout global_ll = new LinearLayout(getApplicationContext());
        global_ll.setOrientation(LinearLayout.VERTICAL);
        global_ll.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        global_ll.setBackgroundResource(R.color.gray_outdoor);
        // The root is vertical: the header comes first, then the map, which takes the rest.
        setContentView(global_ll);

		RelativeLayout header = new RelativeLayout(this);
		// The 88 scaled pixels fit the 44-pixel header image and the 44-pixel toolbar under it;
		// with SCALE 1.5 that is 132 = 66 + 66.
		android.widget.LinearLayout.LayoutParams params_header = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,(int)(88*Tortemex.SCALE));
		header.setLayoutParams(params_header);
		header.setGravity(Gravity.CENTER_HORIZONTAL);
		header.setBackgroundResource(R.color.gray_outdoor);
		global_ll.addView(header);

		int res_img_header = getResources().getIdentifier("header", "drawable", getPackageName());
		ImageView img_header = new ImageView(this);
		android.widget.LinearLayout.LayoutParams	params_img_header = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,(int)(44*Tortemex.SCALE));
		params_img_header.gravity=Gravity.CENTER_HORIZONTAL;
		img_header.setLayoutParams(params_img_header);
		img_header.setImageResource(res_img_header);		
		// The toolbar's BELOW rule points at id 100, so the toolbar sits under this image.
		img_header.setId(100);
		header.addView(img_header);

		RelativeLayout toolbar = new RelativeLayout(this);
		params= new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,(int)(44*Tortemex.SCALE));
		params.addRule(RelativeLayout.BELOW, 100);
		toolbar.setLayoutParams(params);
		header.addView(toolbar);


		ImageView toolbar_fond = new ImageView(this);
		toolbar_fond.setLayoutParams(params_fill);
		toolbar_fond.setScaleType(ImageView.ScaleType.FIT_XY);
		toolbar_fond.setImageResource(getResources().getIdentifier("toolbar", "drawable", getPackageName()));
		toolbar.addView(toolbar_fond);


		LinearLayout toolbarPoints = new LinearLayout(this);
		// A width of WIDTH - 2*SCALE and a height of 42*SCALE, centred in the 44*SCALE toolbar,
		// leave about one scaled pixel of toolbar on each side.
		params = new RelativeLayout.LayoutParams(Tortemex.WIDTH-(int)(2*Tortemex.SCALE),(int)(42*Tortemex.SCALE));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		toolbarPoints.setLayoutParams(params);
		toolbarPoints.setBackgroundDrawable(getResources().getDrawable(R.drawable.points));
		toolbarPoints.setOrientation(LinearLayout.HORIZONTAL);
		toolbar.addView(toolbarPoints);

		ImageView img_retour = new ImageView(this);
		params= new RelativeLayout.LayoutParams((int)(50*Tortemex.SCALE),(int)(29*Tortemex.SCALE));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		img_retour.setLayoutParams(params);
		img_retour.setImageResource(getResources().getIdentifier("retour", "drawable", getPackageName()));
		toolbar.addView(img_retour);

		img_retour.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});



		mapView = new TapControlledMapView(this, "YOUR_GOOGLE_MAPS_API_KEY");
		mapView.setLayoutParams(params_fill);
		mapView.setClickable(true);
		mapView.setSatellite(false);
		global_ll.addView(mapView);
		mapView.setBuiltInZoomControls(true);
		myMapController = mapView.getController();
		// Zoom 10 and the fixed centre are only a start view. showMarker sets zoom 10 again, and
		// when it finds points it zooms and centres on them.
		myMapController.setZoom(10);
		// GeoPoint takes integer microdegrees, hence the 1E6 factor: 46.0 becomes 46000000 and 6.1
		// becomes about 6100000.
		GeoPoint initGeoPoint = new GeoPoint((int)(latitude * 1E6), (int)(longitude * 1E6));
		myMapController.animateTo(initGeoPoint);
	}

	/**
	 * Needs mapView and myMapController from onCreate and region from onResume.
	 */
	public void showMarker () {
		Log.e("tortemex","ici");
		myMapController.setZoom(10);
		mapOverlays=mapView.getOverlays();
		// Clearing first stops repeated resumes from stacking a new set of markers on top of the
		// old ones.
		mapOverlays.clear();
		//création du  SQLiteAssistant
		SQLiteAssistant db = new SQLiteAssistant(getApplicationContext());
		// Open the database
		try {
			db.openDB();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		Log.e("tortemex","réseau ok");
		Cursor randosListe = null;

		// Of the five columns read from each Randos row, rid links to the departure rows and the
		// other three build the balloon snippet.
		String [] values = new String[5];

		/*
		 * Affecte les propriétés à afficher
		 */
		values[0]="rid";
		values[1]="id_types";
		values[2]="difficulte";
		values[3]="duree";
		values[4]="distance";

		String filtres = Tools.setFiltre(getApplicationContext());

		//execute la requete
		Map<String, String> options = new HashMap<String, String>();
		// Single quotes in region are doubled so the value stays inside one SQL string literal: a
		// region a'b becomes 'a''b'. The filter clause is appended after AND exactly as Tools
		// returns it.
		options.put("where", "region='"+region.replace("'", "''")+"' AND "+filtres);
		randosListe = db.getAll("Randos", values,options);

		/*
		 * Calcul les bornes et ajoute les markers
		 */
		int minLat=Integer.MAX_VALUE;
		int minLong=Integer.MAX_VALUE;
		int maxLat=Integer.MIN_VALUE;
		int maxLong=Integer.MIN_VALUE;
		// This count guards the loop below: a do-while reads a row before it tests, so an empty
		// cursor must not enter it.
		int countRandos = randosListe.getCount();

		// et on les affiche sur la carte

		if(countRandos>0) {

			//Pour chaque item
			randosListe.moveToFirst();
			do {

				Map<String, String> optionsDepart = new HashMap<String, String>();
				// Each Randos row runs its own RandosDepart query for rows with the same rid. The
				// loop below reads lat, lng, titre and rid from it.
				optionsDepart.put("where", "rid="+ randosListe.getString(randosListe.getColumnIndex("rid")));
				Cursor randos = db.getAll("RandosDepart", null,optionsDepart);

				int countDeparts = randos.getCount();
				//ajout des éléments de la liste sur la carte
				if(countDeparts>0) {

					//Pour chaque item
					randos.moveToFirst();
					do {

						final Drawable drawable;
						
						drawable = getResources().getDrawable(R.drawable.marker_1);

						// Coordinates are stored as text. Each one is parsed as a float and scaled
						// to microdegrees, so "46.5" gives 46500000, before it is compared with
						// the bounds.
						if ((int)(Float.parseFloat( randos.getString(randos.getColumnIndex("lat")))*1E6) < minLat) {
							minLat = (int)(Float.parseFloat( randos.getString(randos.getColumnIndex("lat")))*1E6);
						}
						if ((int)(Float.parseFloat( randos.getString(randos.getColumnIndex("lng")))*1E6)< minLong) {
							minLong = (int)(Float.parseFloat( randos.getString(randos.getColumnIndex("lng")))*1E6);
						}
						if ((int)(Float.parseFloat( randos.getString(randos.getColumnIndex("lat")))*1E6)> maxLat) {
							maxLat = (int)(Float.parseFloat( randos.getString(randos.getColumnIndex("lat")))*1E6);
						}
						if ((int)(Float.parseFloat( randos.getString(randos.getColumnIndex("lng")))*1E6)> maxLong) {
							maxLong = (int)(Float.parseFloat( randos.getString(randos.getColumnIndex("lng")))*1E6);
						}

						// Each departure row gets its own overlay holding a single item, so the
						// map ends up with one overlay per departure.
						CustomItemizedOverlay<CustomOverlayItem> itemizedOverlay = new CustomItemizedOverlay<CustomOverlayItem>(drawable,mapView);
						itemizedOverlay.setShowClose(true);
						itemizedOverlay.setShowDisclosure(true);
						itemizedOverlay.setSnapToCenter(true);

						GeoPoint point = new GeoPoint((int)(Float.parseFloat( randos.getString(randos.getColumnIndex("lat")))*1E6),(int)(Float.parseFloat( randos.getString(randos.getColumnIndex("lng")))*1E6));

						// The title comes from the departure row and the snippet from the parent
						// Randos row. Difficulty "2" and distance "12" give "2 | <duration text> |
						// 12 km". The rid and this activity let a balloon tap open the detail
						// screen.
						CustomOverlayItem overlayItem = new CustomOverlayItem(point, randos.getString(randos.getColumnIndex("titre")), 
								randosListe.getString(randosListe.getColumnIndex("difficulte"))+
								" | "+
								Tools.getDuree(Float.parseFloat(randosListe.getString(randosListe.getColumnIndex("duree"))))+
								" | "+
								randosListe.getString(randosListe.getColumnIndex("distance"))+
								" km",
								randos.getString(randos.getColumnIndex("rid")),
								"1",
								this);

						itemizedOverlay.addOverlay(overlayItem);

						//Fermeture du balon si on clique ailleurs sur la carte
						mapView.setOnSingleTapListener(new OnSingleTapListener() {
							public boolean onSingleTap(MotionEvent e) {
								itemizedOverlay.hideAllBalloons();
								return true;
							}
						});

						mapOverlays.add(itemizedOverlay);
					} while (randos.moveToNext());

				}
				// Each departure cursor is closed before the next Randos row is read.
				randos.close();				


			} while (randosListe.moveToNext());

		} //fin if count
		//fin ajout des éléments de la liste sur la carte 
		randosListe.close();

		//Fermeture BDD 
		db.closeDB();
		// With no marker the bounds stay unset, and the map stays where it was.
		if (minLat <= maxLat) {
			// The span works out to |maxLat - minLat + 100| microdegrees, 50 on each side. Bounds
			// of 45,900,000 and 46,100,000 give 200,100.
			myMapController.zoomToSpan(Math.abs(maxLat+50-minLat+50),Math.abs(maxLong+50-minLong+50));
			// The centre is the integer midpoint of the bounds: 45900000 and 46100000 give
			// 46000000.
			myMapController.animateTo(new GeoPoint((maxLat+minLat)/2,(maxLong+minLong)/2));
		}
	}

}
