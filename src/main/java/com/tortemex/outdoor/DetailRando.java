/*
 * Shows the detail screen of one hike. The whole layout is built in code from two tables: the
 * hike's summary row in Randos and its detail row in RandosDetail. When no detail row exists, or
 * when a refresh is asked for, the detail is downloaded through JSONfunctions and cached. onResume
 * does all the work each time the screen comes forward: it reads the rid, maj and from extras,
 * fills the fields that the click listeners and onOptionsItemSelected read later, and rebuilds
 * every view. The favourite state lives in the Randos fav column as "1" or "0", and the options
 * menu kept in the Tortemex static slot chosen by from is re-inflated to match it. Moves to the
 * trace screen or to a reload go through navigate and replace, which come from
 * TortemexActivityGroupItem.
 */
package com.tortemex.outdoor;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortemex.composant.tab.TortemexActivityGroupItem;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are set inside onResume and read later by listeners created there, or by the
 * menu callbacks, so they have to outlive the method as instance fields.
 */
public class DetailRando extends TortemexActivityGroupItem {
	
	/**
	 * Hike id taken from the "rid" intent extra. It must parse as a long, because ridWhere parses
	 * it for every query and update on this screen.
	 */
	String rid;
	/**
	 * Set to true when the "maj" extra equals "true", which makes onResume re-download and
	 * overwrite an existing RandosDetail row. Any other extra value leaves it unchanged.
	 */
	boolean maj = false;
	/**
	 * Copied from the Randos column id_types and passed under "id_type" to TraceActivity.
	 */
	String id_type;
	
	/**
	 * Value of the Randos fav column, read in onResume. "1" means favourite, and every other value
	 * is treated as not favourite. onCreateOptionsMenu calls fav.equals, so it depends on onResume
	 * having assigned this field first.
	 */
	String fav;

	/**
	 * Photo file names split out of the photos column. Index i matches the photo view id 1000+i
	 * and the caption view id 2000+i.
	 */
	String[] photosTab;
	/**
	 * Captions split out of photos_plus with the same separator, matched to the photos by index.
	 */
	String[] photosPlusTab;
	
	/**
	 * Index into photosTab of the photo currently shown. Each arrow listener moves it by exactly
	 * one.
	 */
	int activeDiapo;
	/**
	 * Reassigned on each pass of the photo loop, so after the loop it refers to the last photo
	 * view created.
	 */
	ImageView diapo;
	/**
	 * Left arrow of the slideshow, kept INVISIBLE while activeDiapo is 0.
	 */
	ImageView btnLeft;
	/**
	 * Right arrow of the slideshow, hidden on the last photo and GONE when there is only one.
	 */
	ImageView btnRight;
	
	/**
	 * Trace string from the RandosDetail itineraire column, sent under "json" to TraceActivity.
	 */
	String itineraire;
	
	/**
	 * Target width and height for the downloaded photos. They are computed when the slideshow is
	 * built and reused by the right-arrow listener.
	 */
	int newW;
	int newH;
	
	/**
	 * Origin screen, "liste", "fav" or "map". It chooses which static Tortemex menu slot this
	 * screen updates.
	 */
	String from;
	
	/**
	 * itineraire starts as an empty string so the field is never null before onResume loads it
	 * from the database.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		itineraire = "";

	}
	
	/**
	 * Builds the SQL where clause for this hike. Parsing through Long means the clause only ever
	 * holds a number: rid " 42 " gives "rid=42", and a non-numeric rid throws
	 * NumberFormatException before any query runs. Every read and update of Randos and
	 * RandosDetail here uses this clause.
	 */
	private String ridWhere() {
		return "rid=" + Long.parseLong(rid.trim());
	}
	
	/**
	 * Chooses the menu variant from fav: "1" inflates menu_detail_remove, and anything else
	 * inflates menu_detail. The inflated Menu is then stored in the Tortemex slot for this origin
	 * and its flag is set, so onResume and onOptionsItemSelected can later clear and re-inflate
	 * that same Menu in place. A from value other than the three known ones stores nothing.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	
		Tortemex.refreshMap = false;
		
		Log.d("tortemex", "create option 3");
		
		MenuInflater inflater = getMenuInflater();
		
		// si rando déjà en favs -
		if (fav.equals("1")) {
			inflater.inflate(R.menu.menu_detail_remove, menu);
		}
		else {
			// rando non dans les favs
			inflater.inflate(R.menu.menu_detail, menu);
		}
		
		// sauvegarde des menus selon la provenance
		if (from.equals("liste")) {
			Tortemex.monMenu = menu;
			Tortemex.isMenu = true;
		}
		if (from.equals("fav")) {
			Tortemex.monMenuFav = menu;
			Tortemex.isMenuFav = true;
		}
		if (from.equals("map")) {
			Tortemex.monMenuMap = menu;
			Tortemex.isMenuMap = true;
		}

		return true;
	}
	

	/**
	 * Handles four menu ids and returns true for each of them. Any other id is passed to the
	 * superclass, and its answer is returned unchanged.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean isSuccess = true;
		
		int id = item.getItemId();
		
		MenuInflater inflater = getMenuInflater();
		
		switch (id) {
		case R.id.menu_trace:
		
			// Uses the same three keys as the trace image and the "Voir le tracé" row, so
			// TraceActivity always receives rid, the trace under "json", and id_type.
			Map<String, String> options = new HashMap<String, String>();
			options.put("rid", rid);
			options.put("json", itineraire);
			options.put("id_type", id_type);
			navigate("TraceActivity", options);
		
			break;
			
		case R.id.menu_fav:
			
			Log.d("tortemex", "ajout aux favs");
			
			// ajout aux favoris		
			ContentValues values = new ContentValues();
			// Marks the hike as favourite by writing "1" to its Randos row. An SQLException from
			// openDB is only printed, and updateRow still runs afterwards.
			values.put("fav", "1");	
			SQLiteAssistant db = new SQLiteAssistant(getApplicationContext());
			try {
				db.openDB();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			db.updateRow("Randos", values, ridWhere());	
			
			
			// After the write, the stored menu for this origin is cleared and re-inflated with the
			// remove variant, so the next time it is shown it offers the opposite action.
			if (from.equals("liste")) {
				Tortemex.monMenu.clear();
				inflater.inflate(R.menu.menu_detail_remove, Tortemex.monMenu);
			}
			if (from.equals("fav")) {
				Tortemex.monMenuFav.clear();
				inflater.inflate(R.menu.menu_detail_remove, Tortemex.monMenuFav);
			}
			if (from.equals("map")) {
				Tortemex.monMenuMap.clear();
				inflater.inflate(R.menu.menu_detail_remove, Tortemex.monMenuMap);
			}
			
			
			// Each handler opens and closes its own SQLiteAssistant rather than keeping one open
			// across the activity.
			db.closeDB();
			
			break;
			
		case R.id.menu_refresh:
			
			// Reloads this screen through replace with "maj" set to "true", so the next onResume
			// overwrites the cached detail with freshly downloaded data.
			Map<String, String> options_refresh = new HashMap<String, String>();
			options_refresh.put("rid", rid);
			options_refresh.put("maj", "true");
			options_refresh.put("from", "liste");
			replace("DetailRando", options_refresh, "LoadingActivity");
			
			break;
			
			
		case R.id.menu_fav_rem:
			
			// retrait des favoris		
			ContentValues values2 = new ContentValues();
			// Mirror of the add case: writes "0" to fav, then swaps the stored menu back to
			// menu_detail.
			values2.put("fav", "0");
			SQLiteAssistant db2 = new SQLiteAssistant(getApplicationContext());
			try {
				db2.openDB();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			db2.updateRow("Randos", values2, ridWhere());	
			
			if (from.equals("liste")) {
				Tortemex.monMenu.clear();
				inflater.inflate(R.menu.menu_detail, Tortemex.monMenu);
			}
			if (from.equals("fav")) {
				Tortemex.monMenuFav.clear();
				inflater.inflate(R.menu.menu_detail, Tortemex.monMenuFav);
			}
			if (from.equals("map")) {
				Tortemex.monMenuMap.clear();
				inflater.inflate(R.menu.menu_detail, Tortemex.monMenuMap);
			}
			
			
			db2.closeDB();
			
			
			break;
		default:
			isSuccess = super.onOptionsItemSelected(item);
			break;
		}
		
		return isSuccess;
	}
	
	
	@Override
	public void onResume() {
		// Runs again on every return to this screen. Each time it rereads the intent and the
		// database and builds a new view tree.
		super.onResume();	
		
		Log.i("tortemex", "onResume");
		
		Intent intent = getIntent();
		
		// Precondition: isMaj.equals and from.equals throw NullPointerException when the "maj" or
		// "from" extra is missing, so every caller must supply "rid", "maj" and "from".
		rid =  intent.getStringExtra("rid");
		String isMaj =  intent.getStringExtra("maj");
		
		from = intent.getStringExtra("from");
		Log.i("tortemex", "from : "+from);
		if (isMaj.equals("true")) {
			maj = true;
		}
		
		// These three LayoutParams objects are shared by many views below, so changing one of them
		// changes the layout of every view that uses it.
		LinearLayout.LayoutParams wrap_content = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams fill_parent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams fill_wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		
		LinearLayout global_ll = new LinearLayout(getApplicationContext());
		global_ll.setOrientation(LinearLayout.VERTICAL);
		global_ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		global_ll.setBackgroundResource(R.color.gray_outdoor);
		// setContentView swaps in the new root, so the views built on a previous resume are
		// dropped.
		setContentView(global_ll);
		
		// récupération en bdd
		SQLiteAssistant db = new SQLiteAssistant(getApplicationContext());
		// An SQLException from openDB is only printed, and the queries below still run.
		try {
			db.openDB();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// One options map carrying the where clause serves both the Randos and the RandosDetail
		// queries.
		HashMap<String, String> options = new HashMap<String, String>();
		options.put("where", ridWhere());
		Cursor rando = db.getAll("Randos", null, options);
		// Assumes a Randos row exists for this rid. fav and the summary columns are read from this
		// first row.
		rando.moveToFirst();	
		fav = rando.getString(rando.getColumnIndex("fav")); 
		
		/// ENTETE - Logo + retour
		RelativeLayout header = new RelativeLayout(this);
		// All sizes are design units multiplied by Tortemex.SCALE and truncated by the int cast.
		// For example, 88 at a scale of 1.5 gives a 132-pixel header.
		LinearLayout.LayoutParams params_header = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(88*Tortemex.SCALE));
		header.setLayoutParams(params_header);
		header.setGravity(Gravity.CENTER_HORIZONTAL);
		header.setBackgroundResource(R.color.gray_outdoor);	
		global_ll.addView(header);
		
		int res_img_header = getResources().getIdentifier("header", "drawable", getPackageName());
		ImageView img_header = new ImageView(this);
		LinearLayout.LayoutParams params_img_header = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(44*Tortemex.SCALE));
		params_img_header.gravity = Gravity.CENTER_HORIZONTAL;
		img_header.setLayoutParams(params_img_header);
		img_header.setImageResource(res_img_header);
		// Id 100 lets the toolbar be placed BELOW the logo. It must stay distinct from the photo
		// ids 1000+i and the caption ids 2000+i.
		img_header.setId(100);
		header.addView(img_header);
		
		/// retour
		RelativeLayout toolbar = new RelativeLayout(this);
		RelativeLayout.LayoutParams params_toolbar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(44*Tortemex.SCALE));
		params_toolbar.addRule(RelativeLayout.BELOW, 100);
		toolbar.setLayoutParams(params_toolbar);
		header.addView(toolbar);
		// retour - fond toolbar
		ImageView toolbar_fond = new ImageView(this);
		toolbar_fond.setLayoutParams(fill_parent);
		toolbar_fond.setScaleType(ImageView.ScaleType.FIT_XY); 
		toolbar_fond.setImageResource(getResources().getIdentifier("toolbar", "drawable", getPackageName()));
		toolbar.addView(toolbar_fond);
		
		// points toolbar
		LinearLayout toolbarPoints = new LinearLayout(this);
		// The dotted strip is the screen width minus two scaled units, centred inside the toolbar.
		RelativeLayout.LayoutParams params_toolbar_points = new RelativeLayout.LayoutParams(Tortemex.WIDTH - (int)(2*Tortemex.SCALE), (int)(42*Tortemex.SCALE));
		params_toolbar_points.addRule(RelativeLayout.CENTER_IN_PARENT);
		toolbarPoints.setLayoutParams(params_toolbar_points);
		toolbarPoints.setBackgroundDrawable(getResources().getDrawable(R.drawable.points));
		toolbarPoints.setOrientation(LinearLayout.HORIZONTAL);
		toolbar.addView(toolbarPoints);			
		
		// bouton retour
		ImageView img_retour = new ImageView(this);		    
		RelativeLayout.LayoutParams params_img_retour = new RelativeLayout.LayoutParams((int)(50*Tortemex.SCALE), (int)(29*Tortemex.SCALE));
		params_img_retour.addRule(RelativeLayout.CENTER_VERTICAL);
		img_retour.setLayoutParams(params_img_retour);
		img_retour.setImageResource(getResources().getIdentifier("retour", "drawable", getPackageName()));
		toolbar.addView(img_retour);
		// The back button simply finishes this activity.
		img_retour.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		
		// les 4 boutons à droite sous forme de linéaire
		LinearLayout ll_btn_right = new LinearLayout(this);
		// Right-aligned row that receives, in order, the trace, add-favourite, remove-favourite
		// and refresh buttons created after the data is loaded.
		RelativeLayout.LayoutParams params_ll_btn_right = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_ll_btn_right.addRule(RelativeLayout.CENTER_VERTICAL);
		params_ll_btn_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ll_btn_right.setLayoutParams(params_ll_btn_right);
		ll_btn_right.setOrientation(LinearLayout.HORIZONTAL);
		toolbar.addView(ll_btn_right);


		// bloc titre
		LinearLayout chapeau = new LinearLayout(this);
		// Rounded card holding the location line, the title and the characteristics row.
		LinearLayout.LayoutParams params_chapeau = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		chapeau.setOrientation(LinearLayout.VERTICAL);
		params_chapeau.setMargins((int)(10*Tortemex.SCALE), (int)(10*Tortemex.SCALE), (int)(10*Tortemex.SCALE), 0);
		chapeau.setLayoutParams(params_chapeau);
		chapeau.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded));
		global_ll.addView(chapeau);
		
		// détail de la rando
		String[] fields_detail = null;	
		// A null field list is passed, so every RandosDetail column is requested.
		Cursor rando_detail = db.getAll("RandosDetail", fields_detail, options);
		int countRandos = rando_detail.getCount();
		Log.e("tortemex", "count : "+countRandos);
		// On a cache miss, three downloads (author list, trace and detail object) are merged into
		// one row and inserted. The cursor is then reopened, because the first one was empty. Any
		// JSONException from detail.getString is thrown before insertRow, so a failed parse
		// inserts nothing.
		if (countRandos == 0) {
			try {

				String auteurs = JSONfunctions.getAuteur(rid);
				String itineraire_dl = JSONfunctions.getTrace(rid);
				JSONObject detail = JSONfunctions.getDetail(rid);
				ContentValues values = new ContentValues();
				values.put("auteur", auteurs);
				values.put("itineraire", itineraire_dl);
				values.put("photos", detail.getString("photos"));
				values.put("photos_plus", detail.getString("photos_plus"));	
				values.put("alias", detail.getString("alias"));
				values.put("altMax", detail.getString("altMax"));
				values.put("altMin", detail.getString("altMin"));
				values.put("balisage", detail.getString("balisage"));
				values.put("denivele", detail.getString("denivele"));
				values.put("commune", detail.getString("commune"));
				values.put("cp", detail.getString("cp"));
				values.put("desc", detail.getString("desc"));
				values.put("txt", detail.getString("txt"));
				values.put("chapeau", detail.getString("chapeau"));
				values.put("rid", rid);
				
				db.insertRow("RandosDetail", values);
				
				rando_detail.close();
				rando_detail = db.getAll("RandosDetail", fields_detail, options);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The data has just been downloaded, so the refresh request is cleared.
			maj = false;
		}
		else {
			// rando trouvée en bdd, on regarde si maj ou non
			if (maj) {
				// on actualise
				try {

					// On a refresh, the same fields are fetched again and written with updateRow
					// over the existing row. The cursor is reopened so the reads below see the new
					// values.
					String auteurs = JSONfunctions.getAuteur(rid);
					String itineraire_dl = JSONfunctions.getTrace(rid);
					JSONObject detail = JSONfunctions.getDetail(rid);
					ContentValues values = new ContentValues();
					values.put("auteur", auteurs);
					values.put("itineraire", itineraire_dl);
					values.put("photos", detail.getString("photos"));
					values.put("photos_plus", detail.getString("photos_plus"));	
					values.put("alias", detail.getString("alias"));
					values.put("altMax", detail.getString("altMax"));
					values.put("altMin", detail.getString("altMin"));
					values.put("balisage", detail.getString("balisage"));
					values.put("denivele", detail.getString("denivele"));
					values.put("commune", detail.getString("commune"));
					values.put("cp", detail.getString("cp"));
					values.put("desc", detail.getString("desc"));
					values.put("txt", detail.getString("txt"));
					values.put("chapeau", detail.getString("chapeau"));
					values.put("rid", rid);
					
					db.updateRow("RandosDetail", values, ridWhere());
					
					rando_detail.close();
					rando_detail = db.getAll("RandosDetail", fields_detail, options);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Positions the detail cursor on its row before the column reads.
		rando_detail.moveToFirst();
		
		// a gauche
		String commune = rando.getString(rando.getColumnIndex("commune"));
		// The location line mixes the two cursors: commune and departement come from Randos, while
		// cp comes from RandosDetail.
		String cp = rando_detail.getString(rando_detail.getColumnIndex("cp"));
			
		// a droite
		String departement = rando.getString(rando.getColumnIndex("departement"));
		
		// titre
		String titre = rando.getString(rando.getColumnIndex("titre"));
		
		// bloc points
		String difficulte = rando.getString(rando.getColumnIndex("difficulte"));
		
		// carac - Durée
		String duree = Tools.getDuree(Float.parseFloat(rando.getString(rando.getColumnIndex("duree"))));

		// carac - Dénivelé
		String denivele = rando_detail.getString(rando_detail.getColumnIndex("denivele")) + " m";
		
		// carac - Distance
		String distance = rando.getString(rando.getColumnIndex("distance")) + " km";
		
		// carac - Balisage
		String balisage = rando_detail.getString(rando_detail.getColumnIndex("balisage"));
		
		// chapeau
		String intro = rando_detail.getString(rando_detail.getColumnIndex("chapeau"));
		
		// photos and photos_plus each hold several entries joined by a separator, which are split
		// further down.
		String photos = rando_detail.getString(rando_detail.getColumnIndex("photos"));
		String photos_plus = rando_detail.getString(rando_detail.getColumnIndex("photos_plus"));
		
		// The auteur column holds the author list as text, converted to a JSONArray just below.
		String auteur = rando_detail.getString(rando_detail.getColumnIndex("auteur"));
		
		String alias = rando_detail.getString(rando_detail.getColumnIndex("alias"));
		
		/*
		 * Conversion des auteurs en JSON
		 */
		JSONArray json_auteur = JSONfunctions.stringToJSon(auteur);
		
		// The trace and type are copied into fields because the trace listeners read them only
		// when clicked.
		itineraire = rando_detail.getString(rando_detail.getColumnIndex("itineraire"));
		
		id_type = rando.getString(rando.getColumnIndex("id_types"));

		// The detail cursor is closed once all its columns are copied. rando stays open until the
		// end of the method.
		rando_detail.close();
		
		// Trace button, the first of the toolbar buttons on the right.
		ImageView img_trace = new ImageView(this);		    
		LinearLayout.LayoutParams params_img_trace = new LinearLayout.LayoutParams((int)(60*Tortemex.SCALE), (int)(29*Tortemex.SCALE));
		params_img_trace.setMargins((int)(10*Tortemex.SCALE), 0, (int)(10*Tortemex.SCALE), 0);
		img_trace.setLayoutParams(params_img_trace);
		img_trace.setImageResource(getResources().getIdentifier("trace", "drawable", getPackageName()));
		ll_btn_right.addView(img_trace);
		// The listener reads rid, itineraire and id_type from the fields at click time, so the
		// values come from the latest onResume.
		img_trace.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// data de la rando a afficher dans la vue suivante
				Map<String, String> options = new HashMap<String, String>();
				options.put("rid", rid);
				options.put("json", itineraire);
				options.put("id_type", id_type);
				
				navigate("TraceActivity", options);
				
			}
		});
		
		
		// AJOUTER AUX FAVS
		final ImageView img_add_fav = new ImageView(this);		    
		// The add and remove images share one LayoutParams instance of 88 by 29 scaled units.
		LinearLayout.LayoutParams params_img_add_fav = new LinearLayout.LayoutParams((int)(88*Tortemex.SCALE), (int)(29*Tortemex.SCALE));
		img_add_fav.setLayoutParams(params_img_add_fav);
		img_add_fav.setImageResource(getResources().getIdentifier("add_fav", "drawable", getPackageName()));
		ll_btn_right.addView(img_add_fav);
		
		
		// SUPPRIMER DES FAVS
		final ImageView img_rem_fav = new ImageView(this);		    
		// The remove image reuses the add image's params, so both have the same size in the row.
		img_rem_fav.setLayoutParams(params_img_add_fav);
		img_rem_fav.setImageResource(getResources().getIdentifier("rem_fav", "drawable", getPackageName()));
		ll_btn_right.addView(img_rem_fav);
		
		// Brings the stored menu for this origin in line with fav. Each isMenu flag only becomes
		// true after onCreateOptionsMenu has stored that slot, so a Menu that was never created is
		// never cleared here.
		if (fav.equals("1")) {
			if (Tortemex.isMenu && from.equals("liste")) {
				Tortemex.monMenu.clear();
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.menu_detail_remove, Tortemex.monMenu);
			}
			if (Tortemex.isMenuFav && from.equals("fav")) {
				Tortemex.monMenuFav.clear();
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.menu_detail_remove, Tortemex.monMenuFav);
			}
			if (Tortemex.isMenuMap && from.equals("map")) {
				Tortemex.monMenuMap.clear();
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.menu_detail_remove, Tortemex.monMenuMap);
			}
		}
		else {
			Log.d("tortemex", "is not fav");
			if (Tortemex.isMenu && from.equals("liste")) {
				Tortemex.monMenu.clear();
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.menu_detail, Tortemex.monMenu);
			}	
			if (Tortemex.isMenuFav && from.equals("fav")) {
				Tortemex.monMenuFav.clear();
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.menu_detail, Tortemex.monMenuFav);
			}
			if (Tortemex.isMenuMap && from.equals("map")) {
				Tortemex.monMenuMap.clear();
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.menu_detail, Tortemex.monMenuMap);
			}
		}
		
		
		// Ajout aux favoris
		img_add_fav.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Writes "1" to fav, then hides the add image and shows the remove image, so the
				// toolbar reflects the new state without rebuilding the screen.
				ContentValues values = new ContentValues();
				values.put("fav", "1");	
				SQLiteAssistant db = new SQLiteAssistant(getApplicationContext());
				try {
					db.openDB();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				db.updateRow("Randos", values, ridWhere());
				
				img_add_fav.setVisibility(View.GONE);
				img_rem_fav.setVisibility(View.VISIBLE);
				
				db.closeDB();
			}
		});
		
		
		// Supprimer des favoris
		img_rem_fav.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Writes "0" to fav, then swaps the two images back. The database connection is
				// opened and closed inside the click.
				ContentValues values = new ContentValues();
				values.put("fav", "0");	
				SQLiteAssistant db = new SQLiteAssistant(getApplicationContext());
				try {
					db.openDB();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				db.updateRow("Randos", values, ridWhere());
				
				img_rem_fav.setVisibility(View.GONE);
				img_add_fav.setVisibility(View.VISIBLE);
				
				db.closeDB();				
			}
		});
		
		
		// Refresh button: square, 29 scaled units, with 10-unit margins on both sides.
		ImageView img_refresh = new ImageView(this);		    
		LinearLayout.LayoutParams params_img_refresh = new LinearLayout.LayoutParams((int)(29*Tortemex.SCALE), (int)(29*Tortemex.SCALE));
		params_img_refresh.setMargins((int)(10*Tortemex.SCALE), 0, (int)(10*Tortemex.SCALE), 0);
		img_refresh.setLayoutParams(params_img_refresh);
		img_refresh.setImageResource(getResources().getIdentifier("refresh", "drawable", getPackageName()));
		ll_btn_right.addView(img_refresh);
		// Calls replace with "maj" set to "true" and the current from, so the reloaded screen
		// keeps its origin and its menu slot.
		img_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Map<String, String> options = new HashMap<String, String>();
				options.put("rid", rid);
				options.put("maj", "true");
				options.put("from", from);
				replace("DetailRando", options, "LoadingActivity");
				
			}
		});
		
		
				
		TextView tv1 = new TextView(this);
		// Builds the location line as "commune (cp) - departement". For example, "Foix", "09000"
		// and "Ariège" give "Foix (09000) - Ariège".
		tv1.setText(commune + " ("+ cp +") - "+ departement);
		tv1.setPadding((int)(5*Tortemex.SCALE), (int)(5*Tortemex.SCALE), 0, (int)(5*Tortemex.SCALE));
		tv1.setLayoutParams(wrap_content);
		tv1.setTextColor(getResources().getColor(R.color.gray_outdoor));
		// Text sizes are a base value plus the add_to_font_size string resource parsed as a float.
		// For example, a base of 10 with "2" gives 12. The resource must hold a parseable number.
		tv1.setTextSize(10 + Float.parseFloat(getString(R.string.add_to_font_size)));
		chapeau.addView(tv1);		
		
		
		TextView tv_title = new TextView(this);
		tv_title.setText(titre);
		tv_title.setPadding(0,(int)(5*Tortemex.SCALE), 0, (int)(5*Tortemex.SCALE));
		tv_title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv_title.setTextColor(getResources().getColor(R.color.white));
		tv_title.setBackgroundColor(getResources().getColor(R.color.green_outdoor));
		tv_title.setTextSize(12 + Float.parseFloat(getString(R.string.add_to_font_size)));
		tv_title.setGravity(Gravity.CENTER);
		chapeau.addView(tv_title);
		
		
		// Characteristics row: the difficulty badge, then two columns, with Durée and Dénivelé on
		// the left and Distance and Balisage on the right.
		LinearLayout ll_caracs = new LinearLayout(this);
		LinearLayout.LayoutParams params_ll_caracs = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ll_caracs.setOrientation(LinearLayout.HORIZONTAL);
		params_ll_caracs.setMargins(0, (int)(5*Tortemex.SCALE), 0, 0);
		ll_caracs.setBackgroundDrawable(getResources().getDrawable(R.drawable.lines));
		ll_caracs.setLayoutParams(params_ll_caracs);
		chapeau.addView(ll_caracs);
		
		TextView tv_diff = new TextView(this);
		LinearLayout.LayoutParams params_diff = new LinearLayout.LayoutParams((int)(70*Tortemex.SCALE), (int)(20*Tortemex.SCALE));
		params_diff.setMargins((int)(10*Tortemex.SCALE), (int)(5*Tortemex.SCALE), (int)(10*Tortemex.SCALE), 0);
		tv_diff.setLayoutParams(params_diff);
		tv_diff.setText(difficulte);
		tv_diff.setTypeface(null,Typeface.BOLD);
		tv_diff.setTextColor(getResources().getColor(R.color.white));
		// Only these four exact labels get a background colour. Any other difficulty string keeps
		// the TextView with no background colour set.
		if (difficulte.equals("très facile")) {
			tv_diff.setBackgroundColor(getResources().getColor(R.color.green_outdoor));
		}
		if (difficulte.equals("facile")) {
			tv_diff.setBackgroundColor(getResources().getColor(R.color.blue_outdoor));
		}
		if (difficulte.equals("moyen")) {
			tv_diff.setBackgroundColor(getResources().getColor(R.color.red_outdoor));
		}
		if (difficulte.equals("difficile")) {
			tv_diff.setBackgroundColor(getResources().getColor(R.color.black));
		}		
		tv_diff.setTextSize(9 + Float.parseFloat(getString(R.string.add_to_font_size)));
		tv_diff.setGravity(Gravity.CENTER);
		ll_caracs.addView(tv_diff);
		
	
		// The left column gets a 20-unit right margin, which separates it from the right column.
		LinearLayout ll_1 = new LinearLayout(this);
		ll_1.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params_ll_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params_ll_1.setMargins(0, 0, (int)(20*Tortemex.SCALE), (int)(5*Tortemex.SCALE));
		ll_1.setLayoutParams(params_ll_1);
		ll_caracs.addView(ll_1);
		
		
		LinearLayout ll_2 = new LinearLayout(this);
		ll_2.setOrientation(LinearLayout.VERTICAL);		
		ll_2.setLayoutParams(wrap_content);
		ll_caracs.addView(ll_2);
		

		// Each of the four horizontal rows pairs a red label with its grey value.
		LinearLayout ll_h1 = new LinearLayout(this);
		ll_h1.setOrientation(LinearLayout.HORIZONTAL);		
		ll_h1.setLayoutParams(wrap_content);
		ll_1.addView(ll_h1);
		
		LinearLayout ll_h2 = new LinearLayout(this);
		ll_h2.setOrientation(LinearLayout.HORIZONTAL);		
		ll_h2.setLayoutParams(wrap_content);
		ll_1.addView(ll_h2);
		
		LinearLayout ll_h3 = new LinearLayout(this);
		ll_h3.setOrientation(LinearLayout.HORIZONTAL);		
		ll_h3.setLayoutParams(wrap_content);
		ll_2.addView(ll_h3);
		
		LinearLayout ll_h4 = new LinearLayout(this);
		ll_h4.setOrientation(LinearLayout.HORIZONTAL);		
		ll_h4.setLayoutParams(wrap_content);
		ll_2.addView(ll_h4);	
		

		TextView tv_label_duree = new TextView(this);
		tv_label_duree.setText("Durée : ");
		tv_label_duree.setLayoutParams(wrap_content);
		tv_label_duree.setTextColor(getResources().getColor(R.color.red_outdoor));
		tv_label_duree.setTextSize(10 + Float.parseFloat(getString(R.string.add_to_font_size)));
		ll_h1.addView(tv_label_duree);
		
		TextView tv_label_denivele = new TextView(this);
		tv_label_denivele.setText("Dénivelé : ");
		tv_label_denivele.setLayoutParams(wrap_content);
		tv_label_denivele.setTextColor(getResources().getColor(R.color.red_outdoor));
		tv_label_denivele.setTextSize(10 + Float.parseFloat(getString(R.string.add_to_font_size)));
		ll_h2.addView(tv_label_denivele);
		
		TextView tv_label_distance = new TextView(this);
		tv_label_distance.setText("Distance : ");
		tv_label_distance.setLayoutParams(wrap_content);
		tv_label_distance.setTextColor(getResources().getColor(R.color.red_outdoor));
		tv_label_distance.setTextSize(10 + Float.parseFloat(getString(R.string.add_to_font_size)));
		ll_h3.addView(tv_label_distance);
		
		TextView tv_label_balisage = new TextView(this);
		tv_label_balisage.setText("Balisage : ");
		tv_label_balisage.setLayoutParams(wrap_content);
		tv_label_balisage.setTextColor(getResources().getColor(R.color.red_outdoor));
		tv_label_balisage.setTextSize(10 + Float.parseFloat(getString(R.string.add_to_font_size)));
		ll_h4.addView(tv_label_balisage);
		
		TextView tv_duree = new TextView(this);
		tv_duree.setText(duree);
		tv_duree.setLayoutParams(wrap_content);
		tv_duree.setTextColor(getResources().getColor(R.color.gray_outdoor));
		tv_duree.setTextSize(10 + Float.parseFloat(getString(R.string.add_to_font_size)));
		ll_h1.addView(tv_duree);
		
		TextView tv_denivele = new TextView(this);
		tv_denivele.setText(denivele);
		tv_denivele.setLayoutParams(wrap_content);
		tv_denivele.setTextColor(getResources().getColor(R.color.gray_outdoor));
		tv_denivele.setTextSize(10 + Float.parseFloat(getString(R.string.add_to_font_size)));
		ll_h2.addView(tv_denivele);
		
		TextView tv_distance = new TextView(this);
		tv_distance.setText(distance);
		tv_distance.setLayoutParams(wrap_content);
		tv_distance.setTextColor(getResources().getColor(R.color.gray_outdoor));
		tv_distance.setTextSize(10 + Float.parseFloat(getString(R.string.add_to_font_size)));
		ll_h3.addView(tv_distance);
		
		TextView tv_balisage = new TextView(this);
		tv_balisage.setText(balisage);
		tv_balisage.setLayoutParams(wrap_content);
		tv_balisage.setTextColor(getResources().getColor(R.color.gray_outdoor));
		tv_balisage.setTextSize(10 + Float.parseFloat(getString(R.string.add_to_font_size)));
		ll_h4.addView(tv_balisage);
		
				
		// A ScrollView accepts a single child, so all the scrolling content goes into ll_sv.
		ScrollView sv = new ScrollView(getApplicationContext());		
		LinearLayout.LayoutParams params_sv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params_sv.setMargins((int)(10*Tortemex.SCALE), 0, (int)(10*Tortemex.SCALE), 0);
		sv.setLayoutParams(params_sv);
		sv.setBackgroundResource(R.color.lightgray_outdoor);		
		
		LinearLayout ll_sv = new LinearLayout(getApplicationContext());
		ll_sv.setOrientation(LinearLayout.VERTICAL);
		ll_sv.setLayoutParams(fill_parent);
		
		
		sv.addView(ll_sv);
		
		global_ll.addView(sv);
		
		
		TextView tv_intro = new TextView(this);
		// The intro text is stored as HTML and rendered with Html.fromHtml.
		tv_intro.setText(Html.fromHtml(intro));
		tv_intro.setLayoutParams(fill_wrap);
		tv_intro.setTextColor(getResources().getColor(R.color.green_outdoor));
		tv_intro.setPadding((int)(15*Tortemex.SCALE), (int)(5*Tortemex.SCALE), (int)(15*Tortemex.SCALE), (int)(5*Tortemex.SCALE));
		tv_intro.setTypeface(null,Typeface.BOLD);
		tv_intro.setTextSize(11 + Float.parseFloat(getString(R.string.add_to_font_size)));
		ll_sv.addView(tv_intro);
		
		
		// ouvrir le site
		RelativeLayout rl_gotosite = new RelativeLayout(this);
		// These params are reused later by the "Voir le tracé" row, so both white rows get the
		// same layout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rl_gotosite.setLayoutParams(params);
		rl_gotosite.setBackgroundResource(R.color.white);
		rl_gotosite.setPadding((int)(5*Tortemex.SCALE), (int)(5*Tortemex.SCALE), (int)(5*Tortemex.SCALE), (int)(5*Tortemex.SCALE));
		rl_gotosite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The page address is built as server() + alias + "-" + rid + ".htm". For example,
				// alias "tour-du-lac" with rid "42" ends in "tour-du-lac-42.htm". alias is
				// captured when the view is built.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(JSONfunctions.server()+alias+"-"+rid+".htm"));
				startActivity(browserIntent);
			}
		});		
		
		ll_sv.addView(rl_gotosite);	
		
		ImageView pdfImg = new ImageView(this);
		RelativeLayout.LayoutParams layoutParams_pdf = new RelativeLayout.LayoutParams((int)(30*Tortemex.SCALE), (int)(30*Tortemex.SCALE));
		layoutParams_pdf.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams_pdf.addRule(RelativeLayout.CENTER_VERTICAL);
		pdfImg.setLayoutParams(layoutParams_pdf);
		pdfImg.setImageResource(getResources().getIdentifier("pdf", "drawable", getPackageName()));	
		rl_gotosite.addView(pdfImg);
		
		ImageView arrowImg = new ImageView(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		arrowImg.setLayoutParams(layoutParams);
		arrowImg.setImageResource(getResources().getIdentifier("arrow", "drawable", getPackageName()));	
		rl_gotosite.addView(arrowImg);				
		
		TextView tv_pdf = new TextView(this);
		// The label is HTML: a bold first line, then a description on the next line.
		tv_pdf.setText(Html.fromHtml("<b>Acquérir la fiche sur randos.example</b><br/>Descriptif précis et tracé de l'itinéraire sur carte IGN, balisage, infos techniques et pratiques" ));
		RelativeLayout.LayoutParams layoutParams_tv_pdf = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams_tv_pdf.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams_tv_pdf.setMargins((int)(35*Tortemex.SCALE), 0, (int)(15*Tortemex.SCALE), 0);
		tv_pdf.setLayoutParams(layoutParams_tv_pdf);
		tv_pdf.setTextSize(11 + Float.parseFloat(getString(R.string.add_to_font_size)));
		tv_pdf.setTextColor(getResources().getColor(R.color.black));
		rl_gotosite.addView(tv_pdf);			
		
			
		// Fixed 50-unit strip that centres the separator image.
		RelativeLayout rl_sepa = new RelativeLayout(this);
		LinearLayout.LayoutParams params_rl_sepa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(50*Tortemex.SCALE));
		rl_sepa.setLayoutParams(params_rl_sepa);
		ll_sv.addView(rl_sepa);
		
		ImageView sepaImg = new ImageView(this);
		RelativeLayout.LayoutParams layoutParams_sepaImg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams_sepaImg.addRule(RelativeLayout.CENTER_IN_PARENT);
		sepaImg.setLayoutParams(layoutParams_sepaImg);
		sepaImg.setImageResource(getResources().getIdentifier("sepa_txt", "drawable", getPackageName()));	
		rl_sepa.addView(sepaImg);
		
		Log.d("tortemex", photos);
		
		// Splits on the literal separator <||> (the backslashes escape its regex characters).
		// "a.jpg<||>b.jpg" gives ["a.jpg", "b.jpg"], while an empty string gives [""] with length
		// 1. That is why the slideshow test also checks for an empty photos value.
		photosTab = photos.split("\\<\\|\\|\\>");
		photosPlusTab = photos_plus.split("\\<\\|\\|\\>");
		
		Log.d("tortemex", photosTab[0]);
		
		activeDiapo = 0;
		
		// Diaporama
		if (photosTab.length > 0 && !photos.equals("")) {	
			
			// Photos are sized to the screen width minus 50 scaled units, at a 280:210 (4:3)
			// ratio. For example, a width of 480 at a scale of 1.5 gives newW 405 and newH
			// 405*210/280 = 303 after integer division.
			newW = Tortemex.WIDTH - (int)(50*Tortemex.SCALE);
			newH = (Tortemex.WIDTH - (int)(50*Tortemex.SCALE)) * 210/280;	
			
			LinearLayout ll_diapo = new LinearLayout(this);
			ll_diapo.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, newH)); 
	
			RelativeLayout rl_diapo = new RelativeLayout(this);
			RelativeLayout.LayoutParams layoutParams_diapo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, newH);
			layoutParams_diapo.setMargins((int)(10*Tortemex.SCALE), (int)(10*Tortemex.SCALE), (int)(10*Tortemex.SCALE), (int)(10*Tortemex.SCALE));
			rl_diapo.setLayoutParams(layoutParams_diapo);
			rl_diapo.setGravity(Gravity.TOP);
			
			// The spinner is added before the photos, so it sits centred underneath them in the
			// same RelativeLayout.
			ProgressBar pb = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge); 
			RelativeLayout.LayoutParams layoutParams_pb = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams_pb.addRule(RelativeLayout.CENTER_IN_PARENT);
			pb.setLayoutParams(layoutParams_pb);
			rl_diapo.addView(pb);			
			
			// Every photo view gets id 1000+i and starts its download immediately. Only index 0
			// stays visible, which matches activeDiapo starting at 0.
			for (int i=0; i<photosTab.length; i++) {
							
				diapo = new ImageView(this);
				RelativeLayout.LayoutParams layoutParams_diapoImg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams_diapoImg.addRule(RelativeLayout.CENTER_HORIZONTAL);
				diapo.setLayoutParams(layoutParams_diapoImg);
				diapo.setId(1000+i);
				new DownloadImageTask(diapo, newW, newH).execute(JSONfunctions.server()+"photos/"+photosTab[i]);
				
				if (i != 0) {
					diapo.setVisibility(View.GONE);
				}

				rl_diapo.addView(diapo);				
			}
			
			ll_diapo.addView(rl_diapo);
					
			ll_sv.addView(ll_diapo);
			
			
			RelativeLayout.LayoutParams layoutParams_btnLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams_btnLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams_btnLeft.addRule(RelativeLayout.CENTER_VERTICAL);
			btnLeft = new ImageView(this);			
			btnLeft.setLayoutParams(layoutParams_btnLeft);
			btnLeft.setImageResource(getResources().getIdentifier("btn_left", "drawable", getPackageName()));		
			// INVISIBLE rather than GONE keeps the arrow's space while the first photo is shown.
			btnLeft.setVisibility(View.INVISIBLE);
			rl_diapo.addView(btnLeft);			
			
			
			RelativeLayout.LayoutParams layoutParams_btnRight = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams_btnRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams_btnRight.addRule(RelativeLayout.CENTER_VERTICAL);
			btnRight = new ImageView(this);			
			btnRight.setLayoutParams(layoutParams_btnRight);
			btnRight.setImageResource(getResources().getIdentifier("btn_right", "drawable", getPackageName()));
			
			// With a single photo there is nothing to move to, so the right arrow is removed from
			// the layout.
			if (photosTab.length == 1) {
				btnRight.setVisibility(View.GONE);
			}
			
			// Hides the current photo (1000+index) and caption (2000+index), steps back by one,
			// and shows the previous pair. When index 0 is reached the left arrow goes invisible
			// again. The right arrow is always shown, since a previous step leaves a photo ahead.
			btnLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					btnRight.setVisibility(View.VISIBLE);
					
					findViewById(activeDiapo+1000).setVisibility(View.GONE);
					findViewById(activeDiapo+2000).setVisibility(View.GONE);
					
					activeDiapo--;
					
					findViewById(activeDiapo+1000).setVisibility(View.VISIBLE);
					findViewById(activeDiapo+2000).setVisibility(View.VISIBLE);
					
					if (activeDiapo == 0) {
						btnLeft.setVisibility(View.INVISIBLE);
					}
					
				}
			});
			
			// Mirror of the left arrow, plus a new download. With three photos: from index 0, a
			// click shows the left arrow, hides 1000 and 2000, moves to 1, and shows 1001 and
			// 2001. The next click reaches index 2, which equals length-1, so the right arrow is
			// hidden. Each click starts a download of the new index's photo into diapo.
			btnRight.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					btnLeft.setVisibility(View.VISIBLE);
					
					findViewById(activeDiapo+1000).setVisibility(View.GONE);
					findViewById(activeDiapo+2000).setVisibility(View.GONE);
					
					activeDiapo++;
					
					findViewById(activeDiapo+1000).setVisibility(View.VISIBLE);
					findViewById(activeDiapo+2000).setVisibility(View.VISIBLE);
								
					new DownloadImageTask(diapo, newW, newH).execute(JSONfunctions.server()+"photos/"+photosTab[activeDiapo]);

					
					if (photosTab.length -1 == activeDiapo) {
						btnRight.setVisibility(View.INVISIBLE);
					}
					
				}
			});
			
			rl_diapo.addView(btnRight);
			
			
			
			// String.split always returns at least one element, so this test holds whenever
			// photos_plus is not null. The arrow listeners rely on a view with id 2000+i existing
			// for every photo index.
			if (photosPlusTab.length > 0) {
				
				// One caption per photo, empty where photos_plus has none, so the arrows find each.
				for (int i=0; i<photosTab.length; i++) {
							
					TextView tv_legende = new TextView(this);
					tv_legende.setText(Html.fromHtml(i < photosPlusTab.length ? photosPlusTab[i] : ""));

					tv_legende.setId(2000+i);
					tv_legende.setPadding((int)(15*Tortemex.SCALE), (int)(5*Tortemex.SCALE), (int)(15*Tortemex.SCALE), (int)(5*Tortemex.SCALE));
					tv_legende.setLayoutParams(wrap_content);
					tv_legende.setTextColor(getResources().getColor(R.color.gray_outdoor));
					tv_legende.setTextSize(10 + Float.parseFloat(getString(R.string.add_to_font_size)));
					
					// Only the caption for photo 0 starts visible, in step with the photo views.
					if (i != 0) {
						tv_legende.setVisibility(View.GONE);
					}				 
					
					ll_sv.addView(tv_legende);				
				}
			}
		}
		

		/// Partie Auteur

		
		if (json_auteur.length() > 0) {
			
			// The "A savoir" heading and its separator are added only when the author array has at
			// least one entry.
			TextView tv_a_savoir = new TextView(this);
			tv_a_savoir.setText("A savoir");
			tv_a_savoir.setPadding((int)(15*Tortemex.SCALE), (int)(5*Tortemex.SCALE), 0, (int)(5*Tortemex.SCALE));
			tv_a_savoir.setLayoutParams(wrap_content);
			tv_a_savoir.setTextColor(getResources().getColor(R.color.red_outdoor));
			tv_a_savoir.setTextSize(12 + Float.parseFloat(getString(R.string.add_to_font_size)));
			ll_sv.addView(tv_a_savoir);
			
			RelativeLayout rl_sepa2 = new RelativeLayout(this);
			LinearLayout.LayoutParams params_rl_sepa2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(10*Tortemex.SCALE));
			rl_sepa2.setLayoutParams(params_rl_sepa2);
			ll_sv.addView(rl_sepa2);
			
			ImageView sepaImg2 = new ImageView(this);
			RelativeLayout.LayoutParams layoutParams_sepaImg2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams_sepaImg2.addRule(RelativeLayout.CENTER_IN_PARENT);
			sepaImg2.setLayoutParams(layoutParams_sepaImg2);
			sepaImg2.setImageResource(getResources().getIdentifier("sepa_txt", "drawable", getPackageName()));	
			rl_sepa2.addView(sepaImg2);
			
			// Each entry must have titre, auteur and texte. A JSONException on one entry is
			// printed and the loop moves on, but any views already added for that entry stay in
			// place.
			for (int i=0; i<json_auteur.length(); i++) {
				
				try {
					
					JSONObject entry = json_auteur.getJSONObject(i);
					
					TextView tv_titre = new TextView(this);
					tv_titre.setText(Html.fromHtml(entry.getString("titre")));
					tv_titre.setPadding((int)(15*Tortemex.SCALE), (int)(2*Tortemex.SCALE), 0, (int)(0*Tortemex.SCALE));
					tv_titre.setLayoutParams(wrap_content);
					tv_titre.setTextColor(getResources().getColor(R.color.green_outdoor));
					tv_titre.setTextSize(11 + Float.parseFloat(getString(R.string.add_to_font_size)));
					ll_sv.addView(tv_titre);
					
					TextView tv_auteur = new TextView(this);
					tv_auteur.setText(Html.fromHtml(entry.getString("auteur")));
					tv_auteur.setPadding((int)(15*Tortemex.SCALE), (int)(0*Tortemex.SCALE), 0, (int)(0*Tortemex.SCALE));
					tv_auteur.setLayoutParams(wrap_content);
					tv_auteur.setTextColor(getResources().getColor(R.color.gray_outdoor));
					tv_auteur.setTextSize(11 + Float.parseFloat(getString(R.string.add_to_font_size)));
					ll_sv.addView(tv_auteur);
					
					TextView tv_texte = new TextView(this);
					tv_texte.setText(Html.fromHtml(entry.getString("texte")));
					tv_texte.setPadding((int)(15*Tortemex.SCALE), (int)(0*Tortemex.SCALE), 0, (int)(0*Tortemex.SCALE));
					tv_texte.setLayoutParams(wrap_content);
					tv_texte.setTextColor(getResources().getColor(R.color.mediumgray_outdoor));
					tv_texte.setTextSize(11 + Float.parseFloat(getString(R.string.add_to_font_size)));
					ll_sv.addView(tv_texte);
		
		
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
		
		
		// voir le tracé
		RelativeLayout rl_show_trace = new RelativeLayout(this);
		// Reuses the params of the site row, so both white rows share the same width and height
		// rules.
		rl_show_trace.setLayoutParams(params);
		rl_show_trace.setBackgroundResource(R.color.white);
		rl_show_trace.setPadding((int)(5*Tortemex.SCALE), (int)(5*Tortemex.SCALE), (int)(5*Tortemex.SCALE), (int)(5*Tortemex.SCALE));
		// Sends the same trace extras as the toolbar trace button.
		rl_show_trace.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// data de la rando a afficher dans la vue suivante
				Map<String, String> options = new HashMap<String, String>();
				options.put("rid", rid);
				options.put("json", itineraire);
				options.put("id_type", id_type);
				
				navigate("TraceActivity", options);
				
			}
		});		
		
		ll_sv.addView(rl_show_trace);	
		
		ImageView traceImg = new ImageView(this);
		RelativeLayout.LayoutParams layoutParams_trace = new RelativeLayout.LayoutParams((int)(30*Tortemex.SCALE), (int)(30*Tortemex.SCALE));
		layoutParams_trace.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams_trace.addRule(RelativeLayout.CENTER_VERTICAL);
		traceImg.setLayoutParams(layoutParams_trace);
		traceImg.setImageResource(getResources().getIdentifier("activite_carte", "drawable", getPackageName()));	
		rl_show_trace.addView(traceImg);
		
		ImageView arrowImg2 = new ImageView(this);
		RelativeLayout.LayoutParams layoutParams_arrow2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams_arrow2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams_arrow2.addRule(RelativeLayout.CENTER_VERTICAL);
		arrowImg2.setLayoutParams(layoutParams_arrow2);
		arrowImg2.setImageResource(getResources().getIdentifier("arrow", "drawable", getPackageName()));	
		rl_show_trace.addView(arrowImg2);
		
		TextView tv_trace = new TextView(this);
		tv_trace.setText(Html.fromHtml("<b>Voir le tracé</b>" ));
		RelativeLayout.LayoutParams layoutParams_tv_trace = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams_tv_trace.addRule(RelativeLayout.CENTER_VERTICAL);
		// The top margin of 15 units applies only to this label, unlike the site row's text.
		layoutParams_tv_trace.setMargins((int)(35*Tortemex.SCALE), (int)(15*Tortemex.SCALE), (int)(15*Tortemex.SCALE), 0);
		tv_trace.setLayoutParams(layoutParams_tv_trace);
		tv_trace.setTextSize(11 + Float.parseFloat(getString(R.string.add_to_font_size)));
		tv_trace.setTextColor(getResources().getColor(R.color.black));
		rl_show_trace.addView(tv_trace);	
        
		// The summary cursor and the connection are closed last. The click listeners open their
		// own SQLiteAssistant whenever they need to write later.
		rando.close();
		db.closeDB();
		
	}
}
