/*
 * Lists the regions that have routes matching the saved filters, each with its route count, below
 * a first row that opens the map around the user. onResume rebuilds the whole screen from SQLite,
 * so it reflects filter changes every time the screen returns to the front. Tapping a region opens
 * CartoRegionMapActivity with that region. The menu offers a refresh that closes the screen and a
 * link to the filter screen, and the menu object is shared through Tortemex.
 */
package com.tortemex.outdoor;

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

public class CartoRegionActivity extends TortemexActivityGroupItem {
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Sets the disableBack flag inherited from the activity-group item.
		disableBack = true;
		
	}
	
	
	public void onResume()
    {  	
    	super.onResume();
    	if(Tortemex.isMenuMap)
	    {
	        // Clearing before inflating keeps the shared menu from collecting duplicate items.
	        Tortemex.monMenuMap.clear();
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.menu_filtrer, Tortemex.monMenuMap);
	    }
    	
    	LinearLayout.LayoutParams wrap_content = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    LinearLayout.LayoutParams fill_parent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	    LinearLayout.LayoutParams wrap_fill_parent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
	    LinearLayout.LayoutParams fill_wrap_content = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        // SQL condition built from the saved filters and inserted into the WHERE clause below.
        String filtres = Tools.setFiltre(getApplicationContext());
        
	    LinearLayout global_ll = new LinearLayout(getApplicationContext());  
	    global_ll.setOrientation(LinearLayout.VERTICAL);
	    global_ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    global_ll.setBackgroundResource(R.color.gray_outdoor);
	    // The layout is shown at once and filled in place; views added later appear without
	    // another setContentView.
	    setContentView(global_ll); 
	    
	    RelativeLayout header = new RelativeLayout(this);
	    // Same 88-unit header as the map screen: a 44-unit image with id 100 and a 44-unit toolbar
	    // placed below it.
	    LinearLayout.LayoutParams params_header = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(88*Tortemex.SCALE));
	    header.setLayoutParams(params_header);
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
		// e.g. WIDTH 480 and SCALE 1.5 give 477 px.
		RelativeLayout.LayoutParams params_toolbar_points = new RelativeLayout.LayoutParams(Tortemex.WIDTH-(int)(2*Tortemex.SCALE), (int)(42*Tortemex.SCALE));
		params_toolbar_points.addRule(RelativeLayout.CENTER_IN_PARENT);
		toolbarPoints.setLayoutParams(params_toolbar_points);
		toolbarPoints.setBackgroundDrawable(getResources().getDrawable(R.drawable.points));
		toolbarPoints.setOrientation(LinearLayout.HORIZONTAL);
		toolbar.addView(toolbarPoints);
	    
	    ScrollView sv = new ScrollView(getApplicationContext());
	    sv.setLayoutParams(fill_parent);
	    
	    LinearLayout ll = new LinearLayout(getApplicationContext());
	    ll.setOrientation(LinearLayout.VERTICAL);
	    ll.setLayoutParams(fill_parent);
	    
	    global_ll.addView(sv);
	    
	    // Opened before the query; an SQLException on opening is only printed.
	    SQLiteAssistant db = new SQLiteAssistant(getApplicationContext()); 
	    try { db.openDB(); } catch (SQLException e) { e.printStackTrace(); }
	    
	    RelativeLayout rl1 = new RelativeLayout(this);
	    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    // The 1-pixel bottom margin lets the gray background show as a separator between white
	    // rows.
	    params1.setMargins(0, 0, 0, 1);
	    rl1.setLayoutParams(params1);
	    rl1.setBackgroundResource(R.color.white);
	    rl1.setPadding((int)(5*Tortemex.SCALE), (int)(15*Tortemex.SCALE), (int)(5*Tortemex.SCALE), (int)(15*Tortemex.SCALE));
	    rl1.setGravity(Gravity.TOP);
	    rl1.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// Setting refreshMap makes the map screen clear and rebuild its markers instead of
	        	// attaching the old ones again.
	        	Tortemex.refreshMap = true;
	        	navigate("CartoActivity");
	        }
	    });
	    
	    TextView tv11 = new TextView(this);
        tv11.setText("autour de moi");
        tv11.setPadding(5, 0, 0, 0);
        LinearLayout.LayoutParams tv_params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv11.setLayoutParams(tv_params1);
        tv11.setTextColor(getResources().getColor(R.color.black));
        rl1.addView(tv11);
        
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        
        int arrowRes = getResources().getIdentifier("arrow", "drawable", getPackageName());
        
        ImageView arrowImg1 = new ImageView(this);
        arrowImg1.setLayoutParams(layoutParams1);
        arrowImg1.setImageResource(arrowRes );
        rl1.addView(arrowImg1);
        
        ll.addView(rl1);

	    
	    // Groups the filtered routes by region, and total counts the rids in each group, so three
	    // matching routes in one region show "3 itinéraires".
	    Cursor randos = db.query("SELECT count(rid) as total,* FROM Randos WHERE "+filtres+" GROUP BY region");
	    // moveToFirst is false on an empty result, so only the "autour de moi" row is shown.
	    if (randos.moveToFirst()) {
	    do {	 
	    	// Held final so that each row's click listener keeps its own region.
	    	final String region = randos.getString(randos.getColumnIndex("region"));
	        
	    	RelativeLayout rl = new RelativeLayout(this);
	        
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        params.setMargins(0, 0, 0, 1);
	        rl.setLayoutParams(params);
	        rl.setBackgroundResource(R.color.white);
	        rl.setPadding((int)(5*Tortemex.SCALE), (int)(15*Tortemex.SCALE), (int)(5*Tortemex.SCALE), (int)(15*Tortemex.SCALE));
	        rl.setGravity(Gravity.TOP);
	        rl.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	Map<String, String> map = new HashMap<String, String>();
	            	map.put("region", region);
	            	navigate("CartoRegionMapActivity", map);
	            }
	        });
	        
	        TextView tv1 = new TextView(this);
	        tv1.setText(randos.getString(randos.getColumnIndex("region")));
	        tv1.setPadding(5, 0, 0, 0);
	        LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        tv1.setLayoutParams(tv_params);
	        tv1.setTextColor(getResources().getColor(R.color.black));
	        rl.addView(tv1);
	        
	        TextView tv2 = new TextView(this);
	        tv2.setText(randos.getString(randos.getColumnIndex("total"))+" itinéraires");
	        // The large left padding places the count to the right of the region name: 330 px at
	        // SCALE 1.5.
	        tv2.setPadding((int)(220*Tortemex.SCALE), (int)(2*Tortemex.SCALE), 0, 0);
	        LinearLayout.LayoutParams tv_params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        tv2.setLayoutParams(tv_params2);
	        tv2.setTextColor(getResources().getColor(R.color.green_outdoor));
	        tv2.setTextSize(11);
	        rl.addView(tv2);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			ImageView arrowImg = new ImageView(this);
			arrowImg.setLayoutParams(layoutParams);
			arrowImg.setImageResource(arrowRes );
	        rl.addView(arrowImg);
	        
			ll.addView(rl);
	    } while (randos.moveToNext());  
	    }
	    // The cursor and the database are closed before the rows are attached to the scroll view.
	    randos.close();
	    db.closeDB();
	   
		// The list enters the screen only here, after all rows are built.
		sv.addView(ll);

	    setContentView(global_ll);
    }
	
    public boolean onCreateOptionsMenu(Menu menu) {
    	Log.d("tortemex", "create option 3");
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_filtrer, menu);
        // Stored statically so that onResume, here or on the map screen, can refill it.
        Tortemex.monMenuMap = menu;
        Tortemex.isMenuMap = true;
        return true;
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean retour = true;
        switch (item.getItemId()) {
            case R.id.menu_refresh: 
            	// Sets the shared majAll flag and closes this screen.
            	Tortemex.majAll = true;
            	CartoRegionActivity.this.finish();
                break;
            case R.id.menu_filtrer:
            	// Unlike the map screen, this does not set refreshMap; the "autour de moi" row
            	// sets it when it opens the map.
            	navigate("FiltresActivity");
            	break;
            default:
            	retour = super.onOptionsItemSelected(item);
            	break;
        }
        return retour;
	}

}
