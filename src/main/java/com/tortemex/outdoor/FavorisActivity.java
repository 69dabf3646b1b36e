/*
 * Lists every Randos row whose fav column is '1', reading the table and building the views again
 * on each onResume. Each row shows titre and commune, then a line with difficulte, the duree
 * formatted by Tools.getDuree and the distance in km. Tapping a row calls navigate with
 * "DetailRando", the row's rid, maj=false, from=fav and "LoadingActivity". The options menu is
 * menu_blank, kept in Tortemex.monMenuFav once onCreateOptionsMenu has run and flagged by
 * isMenuFav, so that onResume can clear it and fill it again. Unlike the list screens that it
 * leads to, the toolbar here has no back image.
 */
package com.tortemex.outdoor;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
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

public class FavorisActivity extends TortemexActivityGroupItem {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the flag inherited from the base class once, at creation, before the first onResume
		// runs.
		disableBack = true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_blank, menu);
	    // Kept in a static field so that onResume can clear and inflate this same menu later.
	    Tortemex.monMenuFav = menu;
	    Tortemex.isMenuFav = true;
	    return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
        // Skipped until onCreateOptionsMenu has stored the menu. Clearing first stops menu_blank's
        // items from being added twice.
        if(Tortemex.isMenuFav) {
        	Tortemex.monMenuFav.clear();
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_blank, Tortemex.monMenuFav);
        }
				
		// One instance is shared by every text view below, so changing it would change the layout
		// of all of them together.
		LinearLayout.LayoutParams wrap_content = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
	
		LinearLayout.LayoutParams fill_parent = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT
		);
		
		LinearLayout global_ll = new LinearLayout(getApplicationContext());
		global_ll.setOrientation(LinearLayout.VERTICAL);
		global_ll.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		RelativeLayout header = new RelativeLayout(this);
		// 88 scaled units hold the 44-unit header image and the 44-unit toolbar placed below it.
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
		// The toolbar's BELOW rule points at this id.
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
		// Two units smaller than the toolbar in each direction and centred, which leaves a
		// one-unit edge of toolbar around the dotted strip.
		RelativeLayout.LayoutParams params_toolbar_points = new RelativeLayout.LayoutParams(Tortemex.WIDTH - (int)(2 * Tortemex.SCALE), (int)(42 * Tortemex.SCALE));
		params_toolbar_points.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		toolbarPoints.setLayoutParams(params_toolbar_points);
		toolbarPoints.setBackgroundDrawable(getResources().getDrawable(R.drawable.points));
		toolbarPoints.setOrientation(LinearLayout.HORIZONTAL);
		
		toolbar.addView(toolbarPoints);
		
		ScrollView sv = new ScrollView(getApplicationContext());
		sv.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		final LinearLayout ll = new LinearLayout(getApplicationContext());
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				
		SQLiteAssistant db = new SQLiteAssistant(getApplicationContext());
		
		// If opening fails, the trace is printed and the query below still runs.
		try {
			db.openDB();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		HashMap<String, String> options = new HashMap<String, String>();
		// Compares fav to the text '1', so only rows that store exactly that value are listed.
		options.put("where", "fav='1'");
		
		Cursor randos = db.getAll("Randos", null, options);
		  
		// The count check has to come before the do-while, because the loop body runs once before
		// it tests moveToNext.
		if(randos.getCount() > 0) {
			randos.moveToFirst();
			do {
				// Kept final so each row's listener opens its own rando.
				final String rid = randos.getString(randos.getColumnIndex("rid"));
				RelativeLayout rl = new RelativeLayout(this);
				// Rows have a fixed height of 65 scaled units, for example 97 px with SCALE 1.5,
				// which leaves room for three lines of text.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(65*Tortemex.SCALE));
				params.setMargins(0, 0, 0, 1);
				rl.setLayoutParams(params);
				rl.setBackgroundResource(R.color.white);
				rl.setPadding((int)(5*Tortemex.SCALE), (int)(5*Tortemex.SCALE), (int)(5*Tortemex.SCALE), (int)(5*Tortemex.SCALE));
				rl.setGravity(Gravity.TOP);
				
				rl.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						Map<String, String> vars = new HashMap<String, String>();
						vars.put("rid", rid);
						vars.put("maj", "false");
						vars.put("from", "fav");
						navigate("DetailRando", vars, "LoadingActivity");
					}
				
				});
				
				// Stacks the title, the commune and the info line vertically on the left side of
				// the row.
				LinearLayout layout_text = new LinearLayout(getApplicationContext());
				layout_text.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				layout_text.setOrientation(LinearLayout.VERTICAL);
				
				TextView tv1 = new TextView(this);
				tv1.setText(randos.getString(randos.getColumnIndex("titre")));
				tv1.setPadding(5, 0, 0, 0);
				tv1.setLayoutParams(wrap_content);
				tv1.setTextColor(getResources().getColor(R.color.black));
				
				layout_text.addView(tv1);
				
				TextView commune = new TextView(this);
				commune.setText(randos.getString(randos.getColumnIndex("commune")));
				commune.setPadding(5, 0, 0, 0);
				commune.setLayoutParams(wrap_content);
				commune.setTextColor(getResources().getColor(R.color.gray_outdoor));
				commune.setTextSize(12);
				
				layout_text.addView(commune);
				
				LinearLayout layout_infos = new LinearLayout(getApplicationContext());
				layout_infos.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				layout_infos.setOrientation(LinearLayout.HORIZONTAL);
				
				TextView difficulte = new TextView(this);
				difficulte.setText(randos.getString(randos.getColumnIndex("difficulte")));
				difficulte.setLayoutParams(wrap_content);
				difficulte.setPadding(5, 0, 0, 0);
				difficulte.setTextSize(12);
				difficulte.setTextColor(getResources().getColor(R.color.green_outdoor));
				
				layout_infos.addView(difficulte);
				
				TextView pipe = new TextView(this);
				pipe.setText("|");
				pipe.setLayoutParams(wrap_content);
				pipe.setPadding(5, 0, 0, 0);
				pipe.setTextSize(12);
				pipe.setTextColor(getResources().getColor(R.color.gray_outdoor));
				layout_infos.addView(pipe);
				
				TextView duree = new TextView(this);
				// duree is read as a string and parsed as a float before formatting, so a null or
				// non-numeric value throws here.
				duree.setText(Tools.getDuree(Float.parseFloat(randos.getString(randos.getColumnIndex("duree")))));
				duree.setLayoutParams(wrap_content);
				duree.setPadding(5, 0, 0, 0);
				duree.setTextSize(12);
				duree.setTextColor(getResources().getColor(R.color.green_outdoor));
				
				layout_infos.addView(duree);
				
				TextView pipe2 = new TextView(this);
				pipe2.setText("|");
				pipe2.setLayoutParams(wrap_content);
				pipe2.setPadding(5, 0, 0, 0);
				pipe2.setTextSize(12);
				pipe2.setTextColor(getResources().getColor(R.color.gray_outdoor));
				layout_infos.addView(pipe2);
				
				TextView distance = new TextView(this);
				// A stored value of 12.5 is shown as "12.5 km".
				distance.setText(randos.getString(randos.getColumnIndex("distance")) + " km");
				distance.setLayoutParams(wrap_content);
				distance.setPadding(5, 0, 0, 0);
				distance.setTextSize(12);
				distance.setTextColor(getResources().getColor(R.color.green_outdoor));
				
				layout_infos.addView(distance);
				
				layout_text.addView(layout_infos);
				
				rl.addView(layout_text);
				
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// Pins the arrow to the right edge and centres it in the fixed-height row.
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				
				int id = getResources().getIdentifier("arrow", "drawable", getPackageName());
				ImageView arrowImg = new ImageView(this);
				arrowImg.setLayoutParams(layoutParams);
				arrowImg.setImageResource(id);
				rl.addView(arrowImg);

				ll.addView(rl);
		    	} while(randos.moveToNext());
		}
		
		// Both are closed only after every row has copied its values out as Strings.
		randos.close();
		db.closeDB();
		
		sv.addView(ll);
	
		// The ScrollView is added last, after all rows are in ll, under the header that was added
		// first.
		global_ll.addView(sv);
		setContentView(global_ll);
	}
}
