/*
 * Builds a hike filter screen on every resume: a header with a back button, four difficulty
 * checkboxes and a two-thumb duration bar, all saved through Tools.getConfig and Tools.setConfig.
 * Each checkbox reads its key when built ("1" means checked) and writes "1" or "0" on each click.
 * The duration bar works on indexes into allDuree, which holds the durations read from the Randos
 * table in ascending order. Dragging it stores the chosen duration strings under "durée min" and
 * "durée max" and refreshes the two labels. The database is opened, queried and closed inside
 * onResume.
 */
package com.tortemex.outdoor;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortemex.composant.tab.TortemexActivityGroupItem;

import java.sql.SQLException;
import java.util.HashMap;

public class FiltresActivity extends TortemexActivityGroupItem {
	
	/**
	 * Labels for the chosen bounds are fields, not locals, because the seek bar listener created
	 * earlier in onResume writes to them.
	 */
	TextView tv_duree_min;
	TextView tv_duree_max;
	
	/**
	 * Maps a seek bar index to a duration string, in query order, and is rebuilt and resized to
	 * the row count on each resume.
	 */
	public String[] allDuree;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume(){
		// The whole layout is built here rather than in onCreate, so each return to the screen
		// rereads the stored config values.
		super.onResume();
		final LayoutParams wrap_content = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		final LayoutParams fill_parent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		final LayoutParams params_header_cour = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		final LayoutParams params_header_desc_cour = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        //main
        LinearLayout global_ll = new LinearLayout(getApplicationContext());
        global_ll.setOrientation(LinearLayout.VERTICAL);
        global_ll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
        setContentView(global_ll);

        //Zone Header
        RelativeLayout header = new RelativeLayout(this);
        // Heights are in units scaled by Tortemex.SCALE: with SCALE 1.5 the header is 132 px,
        // holding the 66 px logo row and the 66 px toolbar below it.
        LinearLayout.LayoutParams params_header = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,(int)(88*Tortemex.SCALE));
        header.setLayoutParams(params_header);
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        header.setBackgroundResource(R.color.gray_outdoor);
        global_ll.addView(header);
        int res_img_header = getResources().getIdentifier("header", "drawable", getPackageName());
        ImageView img_header = new ImageView(this);
        LinearLayout.LayoutParams params_img_header = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,(int)(44*Tortemex.SCALE));
        params_img_header.gravity = Gravity.CENTER_HORIZONTAL;
        img_header.setLayoutParams(params_img_header);
        img_header.setImageResource(res_img_header);
        // The fixed id 100 lets the toolbar's BELOW rule place it under the logo inside the
        // RelativeLayout.
        img_header.setId(100);
        header.addView(img_header);

        //Toolbar
        RelativeLayout toolbar = new RelativeLayout(this);
        RelativeLayout.LayoutParams params_toolbar = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,(int)(44*Tortemex.SCALE));
        params_toolbar.addRule(RelativeLayout.BELOW,100);
        toolbar.setLayoutParams(params_toolbar);
        header.addView(toolbar);
        
        ImageView toolbar_fond = new ImageView(this);
        toolbar_fond.setLayoutParams(fill_parent);
        toolbar_fond.setScaleType(ScaleType.FIT_XY);
        toolbar_fond.setImageResource(getResources().getIdentifier("toolbar", "drawable", getPackageName()));
        toolbar.addView(toolbar_fond);
        
        LinearLayout toolbarPoints = new LinearLayout(this);
        // This strip is two scaled units narrower and shorter than the toolbar and is centred, so
        // the toolbar image shows a one-unit margin on each side.
        RelativeLayout.LayoutParams params_toolbar_points = new RelativeLayout.LayoutParams(Tortemex.WIDTH - (int)(2*Tortemex.SCALE),(int)(42*Tortemex.SCALE));
        params_toolbar_points.addRule(RelativeLayout.CENTER_IN_PARENT);
        toolbarPoints.setLayoutParams(params_toolbar_points);
        toolbarPoints.setBackgroundDrawable(getResources().getDrawable(R.drawable.points));
        toolbarPoints.setOrientation(LinearLayout.HORIZONTAL);
        
        toolbar.addView(toolbarPoints);
        
        ImageView img_retour = new ImageView(this);
        RelativeLayout.LayoutParams params_img_retour = new RelativeLayout.LayoutParams((int)(50* Tortemex.SCALE), (int)(29* Tortemex.SCALE));
        params_img_retour.addRule(RelativeLayout.CENTER_VERTICAL);
        img_retour.setLayoutParams(params_img_retour);
        img_retour.setImageResource(getResources().getIdentifier("retour", "drawable", getPackageName()));
        		
        toolbar.addView(img_retour);
        
        img_retour.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The back arrow closes this activity; filters are already saved on each click and
				// drag, so nothing is written here.
				finish();
			}
        });

        ScrollView sv = new ScrollView(getApplicationContext());
		sv.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
        LinearLayout ll = new LinearLayout(getApplicationContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));	
        sv.addView(ll);
        global_ll.addView(sv);
        
        final CheckBox chk1 = new CheckBox(this);
        chk1.setText("très facile");
        chk1.setTextColor(Color.WHITE);
        ll.addView(chk1);
        
        // The box is checked only when the stored value is exactly "1"; any other stored string
        // shows it unchecked.
        if(Tools.getConfig("très facile").equals("1"))
        	chk1.setChecked(true);
        else
        	chk1.setChecked(false);
        
        chk1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the state after the click has toggled it and stores it as "1" or "0"; the
				// same pattern repeats for the other three difficulty keys.
				if(chk1.isChecked())
					Tools.setConfig("très facile", "1");
				else	
					Tools.setConfig("très facile", "0");
			}
		});

        final CheckBox chk2 = new CheckBox(this);
        chk2.setText("facile");
        chk2.setTextColor(Color.WHITE);
        ll.addView(chk2);
        
        if(Tools.getConfig("facile").equals("1"))
        	chk2.setChecked(true);
        else
        	chk2.setChecked(false);
        
        chk2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(chk2.isChecked())
					Tools.setConfig("facile", "1");
				else	
					Tools.setConfig("facile", "0");
			}
		});
        
        final CheckBox chk3 = new CheckBox(this);
        chk3.setText("moyen");
        chk3.setTextColor(Color.WHITE);
        ll.addView(chk3);
        
        if(Tools.getConfig("moyen").equals("1"))
        	chk3.setChecked(true);
        else
        	chk3.setChecked(false);
        
        chk3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(chk3.isChecked())
					Tools.setConfig("moyen", "1");
				else	
					Tools.setConfig("moyen", "0");
			}
		});
        
        final CheckBox chk4 = new CheckBox(this);
        chk4.setText("difficile");
        chk4.setTextColor(Color.WHITE);
        ll.addView(chk4);
        
        if(Tools.getConfig("difficile").equals("1"))
        	chk4.setChecked(true);
        else
        	chk4.setChecked(false);
        
        chk4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(chk4.isChecked())
					Tools.setConfig("difficile", "1");
				else	
					Tools.setConfig("difficile", "0");
			}
		});
        

        //Données
        
    	SQLiteAssistant db = new SQLiteAssistant(getApplicationContext());
        // A failed open is only logged, and the query below still runs on db.
        try {db.openDB();}catch(SQLException e){e.printStackTrace();}
        
        int minSelected = 0, maxSelected = 0;
        
        HashMap<String,String> options_durees = new HashMap<String,String>();
        // These options ask getAll to group and sort by duree, so each duration appears once,
        // smallest first.
        options_durees.put("groupby", "duree");
        options_durees.put("orderby", "duree ASC");
        
        Cursor durees = db.getAll("Randos", null, options_durees);
        durees.moveToFirst();
        
        allDuree = new String[durees.getCount()];
        
        // The max thumb defaults to the last index, the longest duration, when the stored max
        // matches no row; the min default of 0 is the shortest.
        maxSelected = durees.getCount()-1;
        
        String filtreMinValue = Tools.getConfig("durée min");
        String filtreMaxValue = Tools.getConfig("durée max");

        Log.i("tortemex","total : "+durees.getCount());
        
        int i = 0;
        // With no hike stored the bar has no duration.
        if (durees.moveToFirst()) {
        do{
        	// Index i in allDuree matches seek bar value i, so the listener can turn thumb
        	// positions back into duration strings.
        	allDuree[i]=durees.getString(durees.getColumnIndex("duree"));
        	
            // Saved bounds are compared as strings, so they match only when stored in the same
            // text form the column returns, as the listener's values are.
            if(filtreMinValue.equals(durees.getString(durees.getColumnIndex("duree")))){
            	minSelected = i;
            }
            
            if(filtreMaxValue.equals(durees.getString(durees.getColumnIndex("duree")))){
                maxSelected = i;
            }
        	
            // When the stored max is the string "999999", the label text becomes the largest
            // duration on the last row, while maxSelected keeps its last-index default unless a
            // row equals that string.
            if(filtreMaxValue.equals("999999") && i == (durees.getCount()-1)){
               	filtreMaxValue = durees.getString(durees.getColumnIndex("duree"));
            }
            
        	i++;
        }while(durees.moveToNext());
        }

		// The range covers indexes 0 to count-1, not durations. For example, durations 60, 120 and
		// 180 give a range of 0-2, and thumbs at 1 and 2 store "120" and "180".
		RangeSeekBar<Integer> seekBar = new RangeSeekBar<Integer>(0, durees.getCount()-1, this);
		seekBar.setSelectedMinValue(minSelected);
		seekBar.setSelectedMaxValue(maxSelected);

		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
				public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
					// Duration strings, not indexes, are stored, so the next resume can find them
					// again by text among the rows.
					Tools.setConfig("durée min",allDuree[minValue]);
					Tools.setConfig("durée max",allDuree[maxValue]);
					
					// tv_duree_min and tv_duree_max are read when the callback runs, so creating
					// them after the listener is set up works; Tools.getDuree formats the parsed
					// number.
					tv_duree_min.setText("Durée min : "+Tools.getDuree(Float.parseFloat(allDuree[minValue])));
					tv_duree_max.setText("Durée max : "+Tools.getDuree(Float.parseFloat(allDuree[maxValue])));
					
				}
			});

		// Closing here leaves the listener only allDuree, which already holds the strings it
		// needs.
		durees.close();
		db.closeDB();
		
		ll.addView(seekBar);
		
		tv_duree_min = new TextView(this);
		// Stored bounds go through Float.parseFloat, so the min and max config values must be
		// numeric text.
		tv_duree_min.setText("Durée min : "+Tools.getDuree(Float.parseFloat(filtreMinValue)));
		tv_duree_min.setPadding((int)(5*Tortemex.SCALE), (int)(5*Tortemex.SCALE), 0, (int)(5*Tortemex.SCALE));
		tv_duree_min.setLayoutParams(wrap_content);
		tv_duree_min.setTextColor(getResources().getColor(R.color.white));
		tv_duree_min.setTextSize(11.0f);
		ll.addView(tv_duree_min);

		tv_duree_max = new TextView(this);
		tv_duree_max.setText("Durée max : "+Tools.getDuree(Float.parseFloat(filtreMaxValue)));
		tv_duree_max.setPadding((int)(5*Tortemex.SCALE), (int)(5*Tortemex.SCALE), 0, (int)(5*Tortemex.SCALE));
		tv_duree_max.setLayoutParams(wrap_content);
		tv_duree_max.setTextColor(getResources().getColor(R.color.white));
		tv_duree_max.setTextSize(11.0f);
		ll.addView(tv_duree_max);
    }
}
