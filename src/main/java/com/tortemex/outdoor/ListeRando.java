/*
 * Builds, on each resume, a scrollable list of the hikes in the Randos table that match the type,
 * region and department passed in the intent, plus the current filter clause from Tools.setFiltre.
 * The whole view tree is made in code: a header with a logo and a toolbar holding a back button,
 * then one row per result showing title, commune, difficulty, duration and distance.
 * onCreateOptionsMenu stores the inflated menu in the shared Tortemex.monMenu, and onResume clears
 * and refills it. Tapping a row opens LoadingActivity with that row's rid.
 */
package com.tortemex.outdoor;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortemex.composant.tab.TortemexActivityGroupItem;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class ListeRando extends TortemexActivityGroupItem {

	// Activité qui permet de lister les randos en fonction de type/region/departement
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d("tortemex", "create option 3");
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_filtrer, menu);
        // The menu is kept in Tortemex.monMenu so that onResume can clear and refill it when this
        // screen comes back.
        Tortemex.monMenu = menu;
        // isMenu tells onResume that monMenu now holds a menu; OutdooremotionActivity sets it
        // false at start, so it stays false until this method has run.
        Tortemex.isMenu = true;

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {
	        case R.id.menu_refresh:
	        	// Refresh raises the shared majAll flag and closes this screen; the flag stays set
	        	// in Tortemex after this activity is gone.
	        	Tortemex.majAll = true;
	        	finish();
	            break;
	        case R.id.menu_filtrer:
	        	navigate("FiltresActivity");
	        	break;
			default:
				// Other items go to the parent, and its return value is passed on unchanged.
				returnValue = super.onOptionsItemSelected(item);
		}
	    
	    return returnValue;
	}
	
	 @Override
		public void onResume() {
			 super.onResume();
			 
			 // Skipped until onCreateOptionsMenu has stored a menu; clearing first keeps items
			 // from piling up when the same Menu object is refilled on each resume.
			 if (Tortemex.isMenu) {
					Tortemex.monMenu.clear();
					MenuInflater inflater = getMenuInflater();
					inflater.inflate(R.menu.menu_filtrer, Tortemex.monMenu);
				}
							SQLiteAssistant db;


			// filtres is pasted into the WHERE clause after AND, so it must be a complete SQL
			// condition on its own.
			final String filtres = Tools.setFiltre(getApplicationContext());

			// Récupere les infos passées en parametres
			Intent intent = getIntent();
			// region and departement must be present, because their replace calls in the query
			// throw NullPointerException on a missing extra; id_types alone may be null.
			final String departement = intent.getStringExtra("departement");
			final String region = intent.getStringExtra("region");
			String id_types = intent.getStringExtra("id_types");
			
			
		    // Layout parameters
		    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
		            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(
		            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		    LinearLayout.LayoutParams params_linear_title = new LinearLayout.LayoutParams(
		            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		    LinearLayout.LayoutParams params_linear_details = new LinearLayout.LayoutParams(
		            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    final ScrollView sv;

			LinearLayout global_ll = new LinearLayout(getApplicationContext());
			global_ll.setOrientation(LinearLayout.VERTICAL);
			global_ll.setLayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			RelativeLayout header = new RelativeLayout(this);
			// 88 dp is the 44 dp logo plus the 44 dp toolbar stacked under it; SCALE is the
			// display density, so at a density of 2.0 this is 176 pixels.
			LinearLayout.LayoutParams params_header = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) ( (88 ) * Tortemex.SCALE));
			header.setLayoutParams(params_header);
			header.setGravity(Gravity.CENTER_HORIZONTAL);
			header.setBackgroundResource(R.color.gray_outdoor);
			global_ll.addView(header);
			
			int res_img_header = getResources().getIdentifier("header", "drawable", getPackageName());
			ImageView img_header = new ImageView(this);
			LinearLayout.LayoutParams params_img_header = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) ( (44) * Tortemex.SCALE));
			params_img_header.gravity = Gravity.CENTER_HORIZONTAL;
			img_header.setLayoutParams(params_img_header);
			img_header.setImageResource(res_img_header);
			// Id 100 is what the toolbar's BELOW rule points at; changing one without the other
			// puts the toolbar on top of the logo.
			img_header.setId(100);
			header.addView(img_header);
			
			// Création de la toolbar
			RelativeLayout toolbar = new RelativeLayout(this);
			RelativeLayout.LayoutParams params_toolbar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) ( (44) * Tortemex.SCALE));
			params_toolbar.addRule(RelativeLayout.BELOW, 100);
			toolbar.setLayoutParams(params_toolbar);
			header.addView(toolbar);
			
			// Image de fond de la toolbar
			ImageView toolbar_fond = new ImageView(this);
			toolbar_fond.setLayoutParams(params_linear);
			toolbar_fond.setScaleType(ImageView.ScaleType.FIT_XY);
			toolbar_fond.setImageResource(getResources().getIdentifier("toolbar", "drawable", getPackageName()));
			toolbar.addView(toolbar_fond);
			
			// Layout avec background points
			LinearLayout toolbarPoints = new LinearLayout(this);
			// The dotted strip is 2 dp narrower and 2 dp shorter than the toolbar and centred, so
			// 1 dp of the toolbar image shows on each side; on a 480 px wide screen with SCALE 1.5
			// the width is 480 - 3 = 477 px.
			RelativeLayout.LayoutParams params_toolbar_points = new RelativeLayout.LayoutParams(Tortemex.WIDTH - (int) (2 * Tortemex.SCALE), (int) ( (42) * Tortemex.SCALE)	);
			params_toolbar_points.addRule(RelativeLayout.CENTER_IN_PARENT);
			toolbarPoints.setLayoutParams(params_toolbar_points);
			toolbarPoints.setBackgroundDrawable(getResources().getDrawable(R.drawable.points));
			toolbarPoints.setOrientation(LinearLayout.HORIZONTAL);
			toolbar.addView(toolbarPoints);

			// Image du bouton retour
			ImageView img_retour = new ImageView(this);
			RelativeLayout.LayoutParams params_img_retour = new RelativeLayout.LayoutParams((int) ( (50) * Tortemex.SCALE), (int) ( (29) * Tortemex.SCALE)	);
			params_img_retour.addRule(RelativeLayout.CENTER_VERTICAL);
			img_retour.setLayoutParams(params_img_retour);
			img_retour.setImageResource(getResources().getIdentifier("retour", "drawable", getPackageName()));
			toolbar.addView(img_retour);
			
			img_retour.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			// Only the list scrolls: the header sits above the scroll view in global_ll and stays
			// put.
			sv = new ScrollView(getApplicationContext());
			sv.setLayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
		    LinearLayout ll = new LinearLayout(getApplicationContext());
		    ll.setOrientation(LinearLayout.VERTICAL);
		    ll.setLayoutParams(
		    				  
		    		new ViewGroup.LayoutParams(
		                			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		   
		    		// Ouverture de la bdd
				db = new SQLiteAssistant(getApplicationContext());

				try {
					// A failed open is only logged, and the query below still runs on db.
					db.openDB();
				} catch (SQLException sqle) {
					sqle.printStackTrace();
				}
				
				// Récupere toutes les randos du type/region/departement
				Cursor randos = db.query("SELECT * FROM Randos WHERE id_types='" + (id_types == null ? null : id_types.replace("'", "''")) +"' "
						+ "AND region='" + region.replace("'", "''") + "' "
								+ "AND departement='" + departement.replace("'", "''") + "' AND " + filtres + " ");
			    // moveToFirst returns false on an empty result, so no rows are added and the
			    // scroll view stays empty.
			    if (randos.moveToFirst()) {
			    do {
			    	// Copied to a final local so each row's click listener keeps its own rid after
			    	// the cursor moves on.
			    	final String rid = randos.getString(randos.getColumnIndex("rid"));
			    	
			    	// Layout d'une rando (avec border bottom)
					RelativeLayout rl = new RelativeLayout(this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) ( (65) * Tortemex.SCALE));
					// The 1-pixel bottom margin leaves a thin gap between consecutive rows.
					params.setMargins(0, 0, 0, 1);
					rl.setLayoutParams(params);
					rl.setBackgroundResource(R.color.white);
					rl.setPadding((int) ( (5) * Tortemex.SCALE), (int) ( (5) * Tortemex.SCALE), (int) ( (5) * Tortemex.SCALE), (int) ( (5) * Tortemex.SCALE));
					rl.setGravity(Gravity.TOP);
					
					
					// Click sur une rando
			    	rl.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Map<String, String> map = new HashMap<String, String>();
							// LoadingActivity reads rid, maj and from from its intent; with maj
							// "false" it downloads only when no detail is stored and does not
							// refresh a stored one.
							map.put("rid", rid);
							map.put("maj", "false");
							map.put("from", "liste");

								navigate("DetailRando", map, "LoadingActivity");

						}
			    	});

					
					// Layout du titre / commune
					LinearLayout layout_text = new LinearLayout(getApplicationContext());
					layout_text.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					layout_text.setOrientation(LinearLayout.VERTICAL);
					
					// Titre
					TextView tv1 = new TextView(this);
					// The title is held to one line and cut with an ellipsis at the end, so long
					// titles don't grow the fixed 65 dp row.
					tv1.setText(randos.getString(randos.getColumnIndex("titre")));
					tv1.setPadding(5, 0, 0, 0);
					tv1.setSingleLine();
					tv1.setEllipsize(TextUtils.TruncateAt.END);
					tv1.setLayoutParams(params1);
					tv1.setTextColor(getResources().getColor(R.color.black));
					layout_text.addView(tv1);

					// Commune
					TextView commune = new TextView(this);
					commune.setText(randos.getString(randos.getColumnIndex("commune")));
					commune.setPadding(5,0,0,0);
					commune.setLayoutParams(params1);
					commune.setTextColor(getResources().getColor(R.color.gray_outdoor));
					commune.setTextSize(12);
					layout_text.addView(commune);

					
					// Layout des infos de la rando
					LinearLayout layout_infos = new LinearLayout(getApplicationContext());
					layout_infos.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					layout_infos.setOrientation(LinearLayout.HORIZONTAL);
					
					// Difficulté
					TextView difficulte = new TextView(this);
					difficulte.setText(randos.getString(randos.getColumnIndex("difficulte")));
					difficulte.setLayoutParams(params1);
					difficulte.setPadding(5,0,0,0);
					difficulte.setTextSize(12);
					difficulte.setTextColor(getResources().getColor(R.color.green_outdoor));
					layout_infos.addView(difficulte);
						
					// Separateur
					TextView separateur = new TextView(this);
					separateur.setText("|");
					separateur.setLayoutParams(params1);
					separateur.setPadding(5,0,0,0);
					separateur.setTextSize(12);
					separateur.setTextColor(getResources().getColor(R.color.gray_outdoor));
					layout_infos.addView(separateur);
						
					// Durée
					TextView duree = new TextView(this);
					// The duree column must hold text that parses as a float, which Tools.getDuree
					// then formats; a null or non-numeric value throws here and stops the whole
					// list.
					duree.setText(Tools.getDuree(Float.parseFloat(randos.getString(randos.getColumnIndex("duree")))));
					duree.setLayoutParams(params1);
					duree.setPadding(5,0,0,0);
					duree.setTextSize(12);
					duree.setTextColor(getResources().getColor(R.color.green_outdoor));
					layout_infos.addView(duree);
					
					// Separateur
					TextView separateur2 = new TextView(this);
					separateur2.setText("|");
					separateur2.setLayoutParams(params1);
					separateur2.setPadding(5,0,0,0);
					separateur2.setTextSize(12);
					separateur2.setTextColor(getResources().getColor(R.color.gray_outdoor));
					layout_infos.addView(separateur2);
					
					// Distance
					TextView distance = new TextView(this);
					// Distance is shown as stored, with " km" appended and no conversion.
					distance.setText(randos.getString(randos.getColumnIndex("distance")) + " km");
					distance.setLayoutParams(params1);
					distance.setPadding(5,0,0,0);
					distance.setTextSize(12);
					distance.setTextColor(getResources().getColor(R.color.green_outdoor));
					layout_infos.addView(distance);

					layout_text.addView(layout_infos);
					rl.addView(layout_text);
							
					// Layout et image fleche
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// The arrow is pinned to the right edge and centred vertically, drawn over
					// layout_text, which spans the full row width.
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
					int res_img_arrow = getResources().getIdentifier("arrow", "drawable", getPackageName());
					ImageView arrow = new ImageView(this);
					arrow.setLayoutParams(layoutParams);
					arrow.setImageResource(res_img_arrow);
					rl.addView(arrow);
					ll.addView(rl);
			    } while (randos.moveToNext());
			    }
			    // The cursor is closed before the connection it came from.
			    randos.close();
				db.closeDB();

				sv.addView(ll);

				global_ll.addView(sv);
		    
		    // Replaces the whole content view, so the tree from an earlier resume is dropped
		    // rather than added to.
		    setContentView(global_ll);
	}
	
    
}
