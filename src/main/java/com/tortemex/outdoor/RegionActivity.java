/*
 * Builds, on every resume, a screen listing the regions that have hikes of the type given by the
 * intent extra id_types, each with its hike count, under a header image and a toolbar with a back
 * arrow. The rows come from one grouped query on the Randos table combined with the condition from
 * Tools.setFiltre, so filter changes show when this screen resumes. Tapping a row forwards the
 * region and id_types to DepartementActivity. The options menu is shared through the static
 * Tortemex.monMenu and Tortemex.isMenu: onCreateOptionsMenu stores it and onResume refills it with
 * the filter menu.
 */
package com.tortemex.outdoor;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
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

public class RegionActivity extends TortemexActivityGroupItem
{
	@Override
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	 }
	
	@Override
	public void onResume() {
		super.onResume();
		// monMenu is set only after onCreateOptionsMenu has stored it; clearing first keeps the
		// previous screen's items from piling up with the filter items inflated here.
		if(Tortemex.isMenu){
			Tortemex.monMenu.clear();
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_filtrer, Tortemex.monMenu);
		}
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams paramsFF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams paramsWF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams paramsFW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		Intent myIntent = getIntent();
		// If the extra is absent, String.valueOf below turns null into the text null, which the
		// query then compares as an id.
		final String id_types = myIntent.getStringExtra("id_types");
		// Recomputed on each resume; the returned text is appended after AND in the region query,
		// so it must be a complete SQL condition.
		String filtres = Tools.setFiltre(getApplicationContext());
		
		//================================== HEADER & TOOLBAR ==================================
		final LinearLayout global_ll = new LinearLayout(getApplicationContext());
		global_ll.setOrientation(LinearLayout.VERTICAL);
		global_ll.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		global_ll.setBackgroundResource(R.color.gray_outdoor);
		
		// HEADER RELATIVE LAYOUT
		setContentView(global_ll);
		RelativeLayout header = new RelativeLayout(this);
		// Heights scale with Tortemex.SCALE times two: with a SCALE of 1.5 this header is 44 × 1.5
		// × 2 = 132 pixels, holding the 66-pixel image and the 66-pixel toolbar below it.
		LinearLayout.LayoutParams params_header = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				(int)(44 * Tortemex.SCALE * 2)
		);
		header.setLayoutParams(params_header);
		header.setGravity(Gravity.CENTER_HORIZONTAL);
		header.setBackgroundResource(R.color.gray_outdoor);
		global_ll.addView(header);
		
		// IMAGE HEADER (haut)
		int res_img_header = getResources().getIdentifier("header", "drawable", getPackageName());
		ImageView img_header = new ImageView(this);
		LinearLayout.LayoutParams params_img_header = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				(int)(22 * Tortemex.SCALE * 2)
		);
		params_img_header.gravity = Gravity.CENTER_HORIZONTAL;
		img_header.setLayoutParams(params_img_header);
		img_header.setImageResource(res_img_header);
		// The toolbar's BELOW rule refers to this id 100; changing one without the other drops the
		// toolbar to the top of the header, over the image.
		img_header.setId(100);
		header.addView(img_header);
		
		// TOOLBAR RELATIVE LAYOUT
		RelativeLayout toolbar = new RelativeLayout(this);
		RelativeLayout.LayoutParams params_toolbar = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.FILL_PARENT,
			(int)(22 * Tortemex.SCALE * 2)
		);
		params_toolbar.addRule(RelativeLayout.BELOW, 100);
		toolbar.setLayoutParams(params_toolbar);
		header.addView(toolbar);
		
		// FOND DE L'IMAGE TOOLBAR
		ImageView toolbar_fond = new ImageView(this);
		toolbar_fond.setLayoutParams(paramsFF);
		toolbar_fond.setScaleType(ImageView.ScaleType.FIT_XY);
		toolbar_fond.setImageResource(getResources().getIdentifier("toolbar", "drawable", getPackageName()));
		toolbar.addView(toolbar_fond);
		
		// LINEARLAYOUT contenant les POINTS
		LinearLayout toolbarPoints = new LinearLayout(this);
		// Screen width minus 1 × SCALE × 2 pixels, centred, so a thin strip of the toolbar
		// background shows on each side.
		RelativeLayout.LayoutParams params_toolbar_points = new RelativeLayout.LayoutParams(
			(Tortemex.WIDTH - (int)(1 * Tortemex.SCALE * 2)),
			(int)(21 * Tortemex.SCALE * 2)
		);
		params_toolbar_points.addRule(RelativeLayout.CENTER_IN_PARENT);
		toolbarPoints.setLayoutParams(params_toolbar_points);
		toolbarPoints.setBackgroundDrawable(getResources().getDrawable(R.drawable.points));
		toolbarPoints.setOrientation(LinearLayout.HORIZONTAL);
		toolbar.addView(toolbarPoints);
		
		//================================== IMAGE RETOUR ==================================
		ImageView img_retour = new ImageView(this);
		RelativeLayout.LayoutParams params_img_retour = new RelativeLayout.LayoutParams(
				(int)(25 * Tortemex.SCALE * 2),
				(int)(29 * Tortemex.SCALE)
		);
		params_img_retour.addRule(RelativeLayout.CENTER_VERTICAL);
		img_retour.setLayoutParams(params_img_retour);
		img_retour.setImageResource(getResources().getIdentifier("retour", "drawable", getPackageName()));
		toolbar.addView(img_retour);
		img_retour.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		//================================== DYNAMIC LAYOUT ==================================
		final ScrollView sv = new ScrollView(getApplicationContext());
		sv.setLayoutParams(paramsFF);
		final LinearLayout ll = new LinearLayout(getApplicationContext());
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(paramsFF);
		global_ll.addView(sv);
		
		// A fresh helper is opened on each resume and closed at the end of this method.
		SQLiteAssistant db = new SQLiteAssistant(getApplicationContext());
		try {
		    db.openDB();
		
		} catch (SQLException sqle) {
		    sqle.printStackTrace();
		}
		// quotes in id_types are doubled so the value stays inside its SQL literal
		Cursor randos = db.query("SELECT count(rid) as total,* FROM Randos WHERE id_types='" + String.valueOf(id_types).replace("'", "''") + "' AND " + filtres + " GROUP BY region");
		// With no group the list stays empty.
		if (randos.moveToFirst()) {
		// Each row is one region: count(rid) with GROUP BY region counts that region's rows whose
		// rid is not null, so three hikes in one region and one in another give two rows with
		// totals 3 and 1.
		do {
			// Final so each click listener keeps the region of its own row rather than the last
			// row read.
			final String region = randos.getString(randos.getColumnIndex("region"));
			RelativeLayout rl = new RelativeLayout(this);
			LinearLayout.LayoutParams params_rl = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
				);
			// The 1-pixel bottom margin lets the gray background of global_ll show between the
			// white rows as a separator line.
			params_rl.setMargins(0, 0, 0, 1);
			rl.setLayoutParams(params_rl);
			rl.setBackgroundResource(R.color.white);
			rl.setPadding(
					(int)(5 * Tortemex.SCALE), 
					(int)(15 * Tortemex.SCALE), 
					(int)(5 * Tortemex.SCALE), 
					(int)(15 * Tortemex.SCALE)
			);
			rl.setGravity(Gravity.TOP);
			
			// The region and id_types map is what navigate hands on to DepartementActivity for
			// this row.
			rl.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				Map<String, String> map = new HashMap<String,String>();
    				map.put("region", region);
    				map.put("id_types", id_types);
    				navigate("DepartementActivity", map);
    			}
    		});
			
			// TEXTE
			TextView tv1 = new TextView(this);
			tv1.setText(randos.getString(randos.getColumnIndex("region")));
			tv1.setPadding(5, 0, 0, 0);
			LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv1.setLayoutParams(tv_params);
			tv1.setTextColor(getResources().getColor(R.color.black));
			rl.addView(tv1);
			
			TextView tv2 = new TextView(this);
			tv2.setText(randos.getString(randos.getColumnIndex("total")) + " itinéraires");
			// Both text views have no position rules, so they sit at the row's top-left; the 220 ×
			// SCALE left padding pushes the count right so it does not overlap the region name.
			tv2.setPadding(
					(int)(220 * Tortemex.SCALE), 
					(int)(2 * Tortemex.SCALE), 
					0, 0
			);
			LinearLayout.LayoutParams tv_params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv2.setLayoutParams(tv_params2);
			tv2.setTextColor(getResources().getColor(R.color.green_outdoor));
			tv2.setTextSize(11);
			rl.addView(tv2);
			
			// IMAGE FLECHE
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			int id = getResources().getIdentifier("arrow", "drawable", getPackageName());
			ImageView arrowImg = new ImageView(this);  //add drawable to imageview
			arrowImg.setLayoutParams(layoutParams);
			arrowImg.setImageResource(id);

			rl.addView(arrowImg);
			ll.addView(rl);
		} while (randos.moveToNext());
		}
		// Closing here is possible because the row views already hold copies of the texts and the
		// listeners keep only the captured strings.
		randos.close();
		db.closeDB();
		sv.addView(ll);
		// The scroll view now holds the list, and the same root set earlier is set again.
		setContentView(global_ll);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
 		Log.d("tortemex", "create option 3");
 		
 		getMenuInflater().inflate(R.menu.menu_filtrer, menu);
		// Kept in static fields so later onResume calls can clear and refill this menu.
		Tortemex.monMenu = menu;
		Tortemex.isMenu = true;
		return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;
        switch (item.getItemId()) {
	        case R.id.menu_refresh:
				// Only raises the shared majAll flag and closes the screen; nothing else in this
				// class reads the flag.
				Tortemex.majAll = true;
	        	this.finish();
	        break;
	        case R.id.menu_filtrer:
				navigate("FiltresActivity");
	        break;
	        default:
	        	// Any other item goes to the superclass, whose result is returned instead of true.
	        	res = super.onOptionsItemSelected(item);
	        break;
        }
        return res;
    }
}
