/*
 * Shows two checkboxes that read and write two settings through Tools.getConfig and
 * Tools.setConfig, under the keys "maj randos" and "maj départ". The whole view tree is rebuilt on
 * every onResume, including the same header and toolbar the map screen uses, so the boxes start
 * from the stored values each time. Each click stores its value at once, with no separate save
 * step: "1" when the box ends up checked and "0" otherwise.
 */
package com.tortemex.outdoor;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortemex.composant.tab.TortemexActivityGroupItem;

public class ConfigActivity extends TortemexActivityGroupItem {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// disableBack is a field inherited from TortemexActivityGroupItem. This screen sets it
		// once, when it is created.
		disableBack=true;
	}
	

	@Override
	public void onResume()  {
		// The layout is built here rather than in onCreate, so setContentView replaces the
		// previous tree on each resume and the checkboxes read the stored settings again.
		super.onResume(); 

		LinearLayout.LayoutParams params_wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams params_fill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams params_wrap_fill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams params_fill_wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		
		RelativeLayout.LayoutParams params;

		LinearLayout global_ll = new LinearLayout(getApplicationContext());
        global_ll.setOrientation(LinearLayout.VERTICAL);
        global_ll.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(global_ll);
		
		RelativeLayout header = new RelativeLayout(this);
		// The 88 scaled pixels of header hold the 44-pixel image and the 44-pixel toolbar placed
		// under id 100.
		android.widget.LinearLayout.LayoutParams params_header = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,(int)(88*Tortemex.SCALE));
		header.setLayoutParams(params_header);
		header.setBackgroundResource(R.color.gray_outdoor);
		header.setGravity(Gravity.CENTER_HORIZONTAL);
		global_ll.addView(header);
		

		int res_img_header = getResources().getIdentifier("header", "drawable", getPackageName());
		ImageView img_header = new ImageView(this);
		android.widget.LinearLayout.LayoutParams	params_img_header = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,(int)(44*Tortemex.SCALE));
		params_img_header.gravity=Gravity.CENTER_HORIZONTAL;
		img_header.setLayoutParams(params_img_header);
		img_header.setImageResource(res_img_header);		
		// The toolbar's BELOW rule refers to this id, so the toolbar sits under the image.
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
		params = new RelativeLayout.LayoutParams(Tortemex.WIDTH-(int)(2*Tortemex.SCALE),(int)(42*Tortemex.SCALE));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		toolbarPoints.setLayoutParams(params);
		toolbarPoints.setBackgroundDrawable(getResources().getDrawable(R.drawable.points));
		toolbarPoints.setOrientation(LinearLayout.HORIZONTAL);
		toolbar.addView(toolbarPoints);
				
		  // The settings list sits inside a scroll view, so it can grow past the space left below
		  // the header.
		  ScrollView sv = new ScrollView(getApplicationContext());
          sv.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT));
                  
          LinearLayout ll = new LinearLayout(getApplicationContext());
          ll.setOrientation(LinearLayout.VERTICAL);
          ll.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT));
         
          sv.addView(ll);
          
          global_ll.addView(sv);
        
          final TextView tv_title = new TextView(this);
          tv_title.setText("Mises à jour au lancement de l'application");
          tv_title.setPadding(0, (int)(5*Tortemex.SCALE), 0, (int)(5*Tortemex.SCALE));
          tv_title.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
          tv_title.setTextColor(getResources().getColor(R.color.white));
          tv_title.setBackgroundColor(getResources().getColor(R.color.green_outdoor));
          // The base size of 12 is raised by the add_to_font_size string resource, parsed as a
          // float: a value of "2" gives 14. A value that is not a number makes parseFloat throw.
          tv_title.setTextSize(12+Float.parseFloat(getString(R.string.add_to_font_size)));
          tv_title.setGravity(Gravity.CENTER);
          ll.addView(tv_title);
        
          
          final CheckBox chk1 = new CheckBox(this);
          chk1.setText("Liste des randonnées");
          chk1.setTextColor(Color.WHITE);
          ll.addView(chk1);
          // Only the exact string "1" checks the box; any other stored value leaves it unchecked.
          if (Tools.getConfig("maj randos").equals("1"))
        	  chk1.setChecked(true);
          else
        	  chk1.setChecked(false);
          chk1.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				// By the time onClick runs the box has already toggled, so isChecked returns the
  				// new state, and that is what gets stored.
  				if (chk1.isChecked())
  					Tools.setConfig("maj randos", "1");
  				else
  					Tools.setConfig("maj randos", "0");
  			}
  		});
          
         
          
          final CheckBox chk2 = new CheckBox(this);
          chk2.setText("Départs de randonnées");
          chk2.setTextColor(Color.WHITE);
          ll.addView(chk2); 
          // Same scheme as the first box, under its own key.
          if (Tools.getConfig("maj départ").equals("1"))
        	  chk2.setChecked(true);
          else
        	  chk2.setChecked(false);
          chk2.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				if (chk2.isChecked())
  					Tools.setConfig("maj départ", "1");
  				else
  					Tools.setConfig("maj départ", "0");
  			}
  		});

          
          
	}

}
