package com.tortemex.composant.tab;

import android.app.TabActivity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * Tab frame of the application. Each tab hosts one activity, usually an TortemexActivityGroup,
 * and shows the tab_indicator layout with its icon and label.
 */
public class TortemexTabActivity extends TabActivity {

	/**
	 * Adds a tab labelled label, with the icon drawableId, whose content is the activity c.
	 */
	public void addTab(String label, int drawableId, Class<?> c) {
		TabHost tabHost = getTabHost();
		View indicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
		((ImageView) indicator.findViewById(R.id.icon)).setImageResource(drawableId);
		((TextView) indicator.findViewById(R.id.title)).setText(label);

		TabHost.TabSpec spec = tabHost.newTabSpec(label);
		spec.setIndicator(indicator);
		spec.setContent(new Intent(this, c));
		tabHost.addTab(spec);
	}
}
