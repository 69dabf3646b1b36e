package com.tortemex.outdoor;

import android.content.Intent;
import android.os.Bundle;

import com.tortemex.composant.tab.TortemexActivityGroup;

public class ConfigActivityGroup extends TortemexActivityGroup {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The settings screen is opened as this group's first child screen.
		startChildActivity("ConfigActivity", new Intent(this, ConfigActivity.class));
	}
}
