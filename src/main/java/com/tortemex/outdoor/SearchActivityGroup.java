/*
 * Hosts the search tab by starting SearchActivityLoading as its first child, with waiting_page
 * "SearchActivity" so the loading screen opens the search screen when it finishes. Menu creation
 * and selection are both passed to the child that is current.
 */
package com.tortemex.outdoor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.tortemex.composant.tab.TortemexActivityGroup;

public class SearchActivityGroup extends TortemexActivityGroup {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = new Intent(this, SearchActivityLoading.class);
		i.putExtra("waiting_page", "SearchActivity");
		i.putExtra("maj", "false");
		this.startChildActivity("SearchActivityLoading", i);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d("tortemex", "create option 1.1");
        // Because the menu follows whichever child is current, each child decides its own items.
        return getLocalActivityManager().getCurrentActivity().onCreateOptionsMenu(menu);
    }
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return getLocalActivityManager().getCurrentActivity().onMenuItemSelected(featureId, item);
    }
}
