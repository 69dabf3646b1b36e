/*
 * Builds, on every resume, a scrolling list with one row for each distinct departement among the
 * Randos rows that match the region and id_types intent extras and the current filter, and shows
 * how many rows fall in each group. The whole view tree and query are rebuilt in onResume, so the
 * filter returned by Tools.setFiltre is applied again each time the screen comes back to the
 * front. Tapping a row passes departement, region and id_types on to navigate("ListeRando"), and
 * the back image calls finish. The options menu lives in static fields on Tortemex:
 * onCreateOptionsMenu stores the Menu and sets isMenu, and onResume refills that stored menu after
 * that.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortemex.composant.tab.TortemexActivityGroupItem;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DepartementActivity extends TortemexActivityGroupItem {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The guard keeps this code from touching monMenu before onCreateOptionsMenu has stored
		// it. Clearing first stops menu_filtrer's items from being added again on every resume.
		if(Tortemex.isMenu) {
			Tortemex.monMenu.clear();
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_filtrer, Tortemex.monMenu);	
		}
		
		Intent data = getIntent();
		
		// region must be present, because the query below calls replace on it and a null value
		// would throw there.
		final String region = data.getStringExtra("region");
		final String id_types	= data.getStringExtra("id_types");
		// The filter is placed directly after AND in the WHERE clause, so it must be a complete
		// SQL boolean expression.
		final String filtre	= Tools.setFiltre(getApplicationContext());
	
		// Used only by the toolbar background image, so that it stretches over the whole toolbar.
		LinearLayout.LayoutParams fill_parent = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT
		);
		
		final LinearLayout global_ll = new LinearLayout(getApplicationContext());
		global_ll.setOrientation(LinearLayout.VERTICAL);
		global_ll.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		global_ll.setBackgroundResource(R.color.gray_outdoor);
		
		setContentView(global_ll);
		
		RelativeLayout header = new RelativeLayout(this);
		// 88 scaled units hold two 44-unit bands, the header image and then the toolbar under it;
		// with SCALE 1.5 the header is 132 px tall.
		LinearLayout.LayoutParams params_header = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(88 * Tortemex.SCALE));
		
		header.setLayoutParams(params_header);
		header.setGravity(Gravity.CENTER_HORIZONTAL);
		header.setBackgroundResource(R.color.gray_outdoor);
		
		global_ll.addView(header);
		
		int res_img_header = getResources().getIdentifier("header", "drawable", getPackageName());
		
		ImageView img_header = new ImageView(this);
		
		LinearLayout.LayoutParams params_img_header = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(44 * Tortemex.SCALE));
		params_img_header.gravity = Gravity.CENTER_HORIZONTAL;
		
		img_header.setLayoutParams(params_img_header);
		img_header.setImageResource(res_img_header);
		// This id is what the toolbar's BELOW rule points at, which places the toolbar under the
		// image inside the RelativeLayout.
		img_header.setId(100);
		
		header.addView(img_header);
		
		RelativeLayout toolbar = new RelativeLayout(this);
		RelativeLayout.LayoutParams params_toolbar = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(44 * Tortemex.SCALE));
		params_toolbar.addRule(RelativeLayout.BELOW, 100);
		
		toolbar.setLayoutParams(params_toolbar);
		header.addView(toolbar);
		
		ImageView toolbar_fond = new ImageView(this);
		
		toolbar_fond.setLayoutParams(fill_parent);
		toolbar_fond.setScaleType(ScaleType.FIT_XY);
		toolbar_fond.setImageResource(getResources().getIdentifier("toolbar", "drawable", getPackageName()));
		
		toolbar.addView(toolbar_fond);
		
		LinearLayout toolbarPoints = new LinearLayout(this);
		// Two units narrower and two shorter than the toolbar, and centred, so one unit of toolbar
		// shows on each side; with SCALE 2 and WIDTH 720 this is 716 x 84 inside 720 x 88.
		RelativeLayout.LayoutParams params_toolbar_points = new RelativeLayout.LayoutParams(Tortemex.WIDTH - (int)(2 * Tortemex.SCALE), (int)(42 * Tortemex.SCALE));
		params_toolbar_points.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		toolbarPoints.setLayoutParams(params_toolbar_points);
		toolbarPoints.setBackgroundDrawable(getResources().getDrawable(R.drawable.points));
		toolbarPoints.setOrientation(LinearLayout.HORIZONTAL);
		
		toolbar.addView(toolbarPoints);
		
		ImageView img_retour = new ImageView(this);
		RelativeLayout.LayoutParams params_img_retour = new RelativeLayout.LayoutParams((int)(50 * Tortemex.SCALE), (int)(29 * Tortemex.SCALE));
		params_img_retour.addRule(RelativeLayout.CENTER_VERTICAL);

		img_retour.setLayoutParams(params_img_retour);
		img_retour.setImageResource(getResources().getIdentifier("retour", "drawable", getPackageName()));
		
		toolbar.addView(img_retour);
		
		img_retour.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		// The ScrollView is added to the root now, but it only gets ll after all rows have been
		// built.
		ScrollView sv = new ScrollView(getApplicationContext());
		sv.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		final LinearLayout ll = new LinearLayout(getApplicationContext());
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		global_ll.addView(sv);
		
		SQLiteAssistant db = new SQLiteAssistant(getApplicationContext());
		
		// If opening fails, the trace is printed and the method still goes on to query.
		try {
			db.openDB();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// Groups by departement and counts rid in each group; quotes are doubled so a value such
		// as Val d'Oise becomes 'Val d''Oise'. With GROUP BY, SQLite fills the * columns from one
		// row of each group.
		Cursor randos = db.query("SELECT count(rid) as total,* FROM Randos WHERE id_types='"+String.valueOf(id_types).replace("'", "''")+"' AND region='"+region.replace("'", "''")+"' AND "+filtre+" GROUP BY departement");
		  
		// When moveToFirst returns false there are no matching groups, and the list stays empty.
		if(randos.moveToFirst()) {
			do {
				// Copied into a final local so the click listener for this row keeps its own value
				// after the cursor moves on.
				final String departement = randos.getString(randos.getColumnIndex("departement"));
				RelativeLayout rl = new RelativeLayout(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The 1-pixel bottom margin lets the gray background show between the white rows
				// as a separator line.
				params.setMargins(0, 0, 0, 1);
				rl.setLayoutParams(params);
				rl.setBackgroundResource(R.color.white);
				rl.setPadding((int)(5*Tortemex.SCALE), (int)(15*Tortemex.SCALE), (int)(5*Tortemex.SCALE), (int)(15*Tortemex.SCALE));
				rl.setGravity(Gravity.TOP);
				
				rl.setOnClickListener(new OnClickListener() {
						
					public void onClick(View v) {
						Map<String, String> vars = new HashMap<String, String>();
						vars.put("departement", departement);
						vars.put("region", region);
						vars.put("id_types", id_types);
						
						navigate("ListeRando", vars);
					}
				
				});
				
				TextView tv1 = new TextView(this);
				tv1.setText(randos.getString(randos.getColumnIndex("departement")));
				tv1.setPadding(5, 0, 0, 0);
				LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tv1.setLayoutParams(tv_params);
				tv1.setTextColor(getResources().getColor(R.color.black));
				
				rl.addView(tv1);
				
				TextView tv2 = new TextView(this);
				// total is the count(rid) alias from the query; a group of 12 rows shows "12
				// itinéraires".
				tv2.setText(randos.getString(randos.getColumnIndex("total")) + " itinéraires");
				// Both text views sit at the top-left of the RelativeLayout, so this left padding
				// is what pushes the count to the right; with SCALE 1.5 that is 330 px.
				tv2.setPadding((int)(220*Tortemex.SCALE), (int)(2*Tortemex.SCALE), 0, 0);
				LinearLayout.LayoutParams tv_params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tv2.setLayoutParams(tv_params2);
				tv2.setTextColor(getResources().getColor(R.color.green_outdoor));
				tv2.setTextSize(11);
				
				rl.addView(tv2);
				
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				
				int id = getResources().getIdentifier("arrow", "drawable", getPackageName());
				ImageView arrowImg = new ImageView(this);
				arrowImg.setLayoutParams(layoutParams);
				arrowImg.setImageResource(id);
				rl.addView(arrowImg);

				ll.addView(rl);
			}while(randos.moveToNext());
		}
		
		// Closed only after the loop, because every value the rows need has already been copied
		// out as a String.
		randos.close();
		db.closeDB();

		sv.addView(ll);
		
		setContentView(global_ll);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d("tortemex", "create option 3");
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_filtrer, menu);
		Tortemex.monMenu = menu;
		Tortemex.isMenu = true;
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case R.id.menu_refresh:
	            // Sets the shared majAll flag for other screens to read, then closes this one.
	            Tortemex.majAll = true;
	            finish();
	            return true;
	        case R.id.menu_filtrer:
	        	// Opens the filter screen; when the user comes back, onResume runs the query again
	        	// with the new filter.
	        	navigate("FiltresActivity");
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
}
