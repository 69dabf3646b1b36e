/*
 * Starts FavorisActivity as the first child of this tab group, under the key "FavorisActivity",
 * when the group is created.
 */
package com.tortemex.outdoor;

import android.content.Intent;
import android.os.Bundle;

import com.tortemex.composant.tab.TortemexActivityGroup;

public class FavorisActivityGroup extends TortemexActivityGroup {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		startChildActivity("FavorisActivity", new Intent(this, FavorisActivity.class));	
	}
}
