/*
 * Builds the search home screen of a tab group and refreshes it on every resume. Each resume
 * rebuilds the header and toolbar in code, then counts rows in the local "Randos" table for
 * id_types 1, 2, 3 and every other type. Each count is narrowed by the filter clause from
 * Tools.setFiltre. Types 2 to 4 show "bientôt disponible" and hide their arrow when the count is
 * zero. Menu actions and the map buttons work through static state in Tortemex, which
 * SearchActivityLoading and the map tab also read.
 */
package com.tortemex.outdoor;

import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.composant.tab.TortemexActivityGroupItem;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class SearchActivity extends TortemexActivityGroupItem {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search);

		disableBack = true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_home, menu);
		// The menu is kept in Tortemex so onResume can re-inflate it when this screen returns.
		// isMenu stays false until a menu has been created once.
		Tortemex.monMenu = menu;
		Tortemex.isMenu = true;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean continuer = true;

		switch (item.getItemId()) {

		case R.id.menu_refresh:
			// SearchActivityLoading reads majAll, and while it is true its next online pass drops
			// and refills both Randos and RandosDepart.
			Tortemex.majAll = true;
			finish();
			break;

		case R.id.menu_filtrer:
			this.navigate("FiltresActivity");
			break;

		default:
			// Item ids not handled here fall through to the base class, and its result is returned
			// unchanged.
			continuer = super.onOptionsItemSelected(item);
			break;
		}

		return continuer;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Clearing and inflating menu_home again restores this screen's items in the shared menu
		// after another screen has used it.
		if(Tortemex.isMenu){
			Tortemex.monMenu.clear();
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_home, Tortemex.monMenu);
		}
		
		// A failed open is only printed, and the count queries below still run on this db.
		SQLiteAssistant db = new SQLiteAssistant(getApplicationContext());
		try {
			db.openDB();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		LinearLayout.LayoutParams fill_parent = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams fill_wrap = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// header
		RelativeLayout header = (RelativeLayout) findViewById(R.id.headerHome);
		header.setLayoutParams(fill_wrap);
		header.setGravity(Gravity.CENTER_HORIZONTAL);
		header.setBackgroundResource(R.color.gray_outdoor);
		// Built again on each resume, so the previous header goes first.
		header.removeAllViews();
		
		// The fragment is appended after "AND" in each count query, e.g. "difficulte in ('a','b')
		// AND duree >= 1 AND duree <= 5", so it must be built before the queries run.
		String filtres = Tools.setFiltre(this.getApplicationContext());

		// Header
		int res_img_header = this.getResources().getIdentifier("header",
				"drawable", getPackageName());
		ImageView img_header = new ImageView(this);
		LinearLayout.LayoutParams params_img_header = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				(int) (44 * Tortemex.SCALE));
		params_img_header.gravity = Gravity.CENTER_HORIZONTAL;
		img_header.setLayoutParams(params_img_header);
		img_header.setImageResource(res_img_header);
		// The fixed id 100 is what lets the toolbar below use RelativeLayout.BELOW to sit under
		// this image.
		img_header.setId(100);

		header.addView(img_header);

		// toolbar
		RelativeLayout toolbar = new RelativeLayout(this);

		RelativeLayout.LayoutParams params_toolbar = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				(int) (44 * Tortemex.SCALE));
		params_toolbar.addRule(RelativeLayout.BELOW, 100);
		toolbar.setLayoutParams(params_toolbar);

		header.addView(toolbar);

		// toolbar fond
		ImageView toolbar_fond = new ImageView(this);
		toolbar_fond.setLayoutParams(fill_parent);
		toolbar_fond.setScaleType(ImageView.ScaleType.FIT_XY);
		toolbar_fond.setImageResource(this.getResources().getIdentifier(
				"toolbar", "drawable", this.getPackageName()));

		toolbar.addView(toolbar_fond);

		// toolbar points
		LinearLayout toolbarPoints = new LinearLayout(this);
		RelativeLayout.LayoutParams params_toolbar_points = new RelativeLayout.LayoutParams(
				Tortemex.WIDTH - (int) (2 * Tortemex.SCALE),
				(int) (42 * Tortemex.SCALE));
		params_toolbar_points.addRule(RelativeLayout.CENTER_IN_PARENT);
		toolbarPoints.setLayoutParams(params_toolbar_points);
		toolbarPoints.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.points));
		toolbarPoints.setOrientation(LinearLayout.HORIZONTAL);

		toolbar.addView(toolbarPoints);

		// bouton droite
		LinearLayout ll_btn_right = new LinearLayout(this);
		RelativeLayout.LayoutParams params_ll_btn_right = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_ll_btn_right.addRule(RelativeLayout.CENTER_VERTICAL);
		params_ll_btn_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ll_btn_right.setLayoutParams(params_ll_btn_right);
		ll_btn_right.setOrientation(LinearLayout.HORIZONTAL);

		toolbar.addView(ll_btn_right);
		
		// Only "rid" is selected because only the row count is used, and each cursor is closed
		// right after counting.
		String[] values = {"rid"};
		Map<String, String> options = new HashMap<String, String>();
		options.put("where", "id_types='1' AND " + filtres);
		Cursor randos = db.getAll("Randos", values, options);
		int countRandos = randos.getCount();
		randos.close();
		
		// Type 1 always shows its count, even when it is zero; only types 2 to 4 have the
		// placeholder branch.
		TextView txt1 = ((TextView)this.findViewById(R.id.nb_randos1));
		txt1.setText(countRandos+" randonnées");
		
		options = new HashMap<String, String>();
		options.put("where", "id_types='2' AND " + filtres);
		randos = db.getAll("Randos", values, options);
		countRandos = randos.getCount();
		randos.close();
		
		TextView txt2 = ((TextView)this.findViewById(R.id.nb_randos2));
		if(countRandos != 0){
			txt2.setText(countRandos+" randonnées");
		}
		else{
			txt2.setText("bientôt disponible");
			this.findViewById(R.id.arrow_search2).setVisibility(View.GONE);
		}
		
		options = new HashMap<String, String>();
		options.put("where", "id_types='3' AND " + filtres);
		randos = db.getAll("Randos", values, options);
		countRandos = randos.getCount();
		randos.close();
		
		TextView txt3 = ((TextView)this.findViewById(R.id.nb_randos3));
		if(countRandos != 0){
			txt3.setText(countRandos+" randonnées");
		}
		else{
			txt3.setText("bientôt disponible");
			this.findViewById(R.id.arrow_search3).setVisibility(View.GONE);
		}
		
		options = new HashMap<String, String>();
		// This fourth bucket catches every type outside 1 to 3, so each filtered hike is counted
		// in exactly one of the four views.
		options.put("where", "id_types NOT IN ('1','2','3') AND " + filtres);
		randos = db.getAll("Randos", values, options);
		countRandos = randos.getCount();
		randos.close();
		
		TextView txt4 = ((TextView)this.findViewById(R.id.nb_randos4));
		if(countRandos != 0){
			txt4.setText(countRandos+" randonnées");
		}
		else{
			txt4.setText("bientôt disponible");
			this.findViewById(R.id.arrow_search4).setVisibility(View.GONE);
		}
		
		// The database is closed only after all four queries have run.
		db.closeDB();
	}
	
	/**
	 * Only a tap on activity_1 passes id_types "1"; any other view opens RegionActivity with an
	 * empty map.
	 */
	public void goToRegion(View view) {
		Map<String, String> map = new HashMap<String, String>();
		if(view.getId() == R.id.activity_1)
			map.put("id_types", "1");
		navigate("RegionActivity", map);
	}
	
	public void parCarte(View view){
        // Switches to tab 1, whose group is Tortemex.tabCarto, and returns that group to its root
        // screen first.
        Tortemex.myTabActivity.getTabHost().setCurrentTab(1);
        Tortemex.tabCarto.backToRoot();
	}
	
	/**
	 * Works like parCarte, then sets refreshMap and opens CartoActivity from the tab's current
	 * activity, which after backToRoot is the root screen; the cast expects that screen to be a
	 * TortemexActivityGroupItem.
	 */
	public void autour(View view){
        Tortemex.myTabActivity.getTabHost().setCurrentTab(1);
        Tortemex.tabCarto.backToRoot();
        Tortemex.refreshMap = true;
		((TortemexActivityGroupItem)Tortemex.tabCarto.getCurrentActivity()).navigate("CartoActivity");
	}
}
