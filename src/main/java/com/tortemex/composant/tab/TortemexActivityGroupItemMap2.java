package com.tortemex.composant.tab;

import android.content.Intent;

import java.util.Iterator;
import java.util.Map;

import org.mapsforge.android.maps.MapActivity;

public class TortemexActivityGroupItemMap2 extends MapActivity {

	/**
	 * Load the activity in the parent group with a Map of parameters
	 * 
	 * @param activityClassName
	 * @param activityClass
	 * @param ht
	 */
	public void navigate(String activityClassName , Class<?> activityClass , Map<String,String> ht) {
	
		// The class is given directly, so no name lookup happens and activityClassName is only the
		// group id. The map is emptied and must support removal.
		TortemexActivityGroup parentActivity = (TortemexActivityGroup) this.getParent();
		Intent intent = new Intent(this.getParent(), activityClass);
		 Iterator iterator = ht.entrySet().iterator();
		while(iterator.hasNext()){
			  Map.Entry mEntry = (Map.Entry) iterator.next();
			  intent.putExtra(mEntry.getKey().toString(), mEntry.getValue().toString() );
			  iterator.remove();
		}
		parentActivity.startChildActivity(activityClassName, intent);
	}
	
	
}
