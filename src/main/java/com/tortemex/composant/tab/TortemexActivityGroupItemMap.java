package com.tortemex.composant.tab;

import android.content.Intent;

import com.google.android.maps.MapActivity;

import java.util.Iterator;
import java.util.Map;

/**
 * Same navigation helpers as TortemexActivityGroupItem, for screens that need the Google Maps
 * MapActivity. It must likewise run as a child of an TortemexActivityGroup.
 */
public class TortemexActivityGroupItemMap extends MapActivity {

	public boolean disableBack = false;

	/**
	 * Load the activity in the parent group
	 * 
	 * @param activityClassName
	 */
	public void navigate(String activityClassName) {
		Class<?> activityClass = null;
		try {
			// The class name is the application package + "." + the simple name. If the class is
			// missing, the trace is printed and activityClass stays null.
			activityClass = Class.forName(this.getComponentName().getPackageName() + "." + activityClassName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		TortemexActivityGroup parentActivity = (TortemexActivityGroup) this.getParent();
		Intent intent = new Intent(this.getParent(), activityClass);
		// The simple name is the id handed to the group.
		parentActivity.startChildActivity(activityClassName, intent);
	}

	/**
	 * Load the activity in the parent group with a Map of parameters
	 * 
	 * @param activityClassName
	 * @param ht
	 */
	public void navigate(String activityClassName ,Map<String,String> ht) {
		Class<?> activityClass = null;
	
		try {
			activityClass = Class.forName(this.getComponentName().getPackageName() + "." + activityClassName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		TortemexActivityGroup parentActivity = (TortemexActivityGroup) this.getParent();
		Intent intent = new Intent(this.getParent(), activityClass);
		 // Entries are copied as String extras and removed, leaving the caller's map empty. The
		 // map must support removal, and a null key or value fails on toString().
		 Iterator iterator = ht.entrySet().iterator();
		while(iterator.hasNext()){
			  Map.Entry mEntry = (Map.Entry) iterator.next();
			  intent.putExtra(mEntry.getKey().toString(), mEntry.getValue().toString() );
			  iterator.remove();
		}
		
		parentActivity.startChildActivity(activityClassName, intent);
	}

	/**
	 * Load the waiting page in the parent group; the target activity name is
	 * passed to it as the "waiting_page" extra
	 */
	public void navigate(String activityClassName ,Map<String,String> ht,String waiting_page) {
		Class<?> activityClass = null;
	
		try {
			activityClass = Class.forName(this.getComponentName().getPackageName() + "." + waiting_page);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		TortemexActivityGroup parentActivity = (TortemexActivityGroup) this.getParent();
		Intent intent = new Intent(this.getParent(), activityClass);
		 Iterator iterator = ht.entrySet().iterator();
		while(iterator.hasNext()){
			  Map.Entry mEntry = (Map.Entry) iterator.next();
			  intent.putExtra(mEntry.getKey().toString(), mEntry.getValue().toString() );
			  iterator.remove();
		}
		
		// Added after the map entries, so it wins over any "waiting_page" key in the map.
		intent.putExtra("waiting_page", activityClassName);
		// Registered under the waiting page's name, not the target's.
		parentActivity.startChildActivity(waiting_page, intent);
	}

	/**
	 * Destroy current activity and load a new activity in the parent group
	 * 
	 * @param activityClassName
	 */
	public void replace(String activityClassName) {
		Class<?> activityClass = null;
		try {
			activityClass = Class.forName(this.getComponentName().getPackageName() + "." + activityClassName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// This child is finished before its replacement is started in the group.
		this.finish();
		TortemexActivityGroup parentActivity = (TortemexActivityGroup) this.getParent();
		Intent intent = new Intent(this.getParent(), activityClass);
		parentActivity.startChildActivity(activityClassName, intent);
	}

	/**
	 * Destroy current activity and load a new activity in the parent group with
	 * <code>Map</code> parameters
	 * 
	 * @param activityClassName
	 * @param ht
	 */
	public void replace(String activityClassName, Map<String,String> ht) {
		Class<?> activityClass = null;
		try {
			activityClass = Class.forName(this.getComponentName().getPackageName() + "." + activityClassName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		this.finish();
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

	/**
	 * Destroy current activity and load the waiting page in the parent group;
	 * the target activity name is passed to it as the "waiting_page" extra
	 */
	public void replace(String activityClassName, Map<String,String> ht,String waiting_page) {
		Class<?> activityClass = null;
		try {
			activityClass = Class.forName(this.getComponentName().getPackageName() + "." + waiting_page);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		this.finish();
		TortemexActivityGroup parentActivity = (TortemexActivityGroup) this.getParent();
		Intent intent = new Intent(this.getParent(), activityClass);
		 Iterator iterator = ht.entrySet().iterator();
		while(iterator.hasNext()){
			  Map.Entry mEntry = (Map.Entry) iterator.next();
			  intent.putExtra(mEntry.getKey().toString(), mEntry.getValue().toString() );
			  iterator.remove();
		}
		intent.putExtra("waiting_page", activityClassName);
		parentActivity.startChildActivity(waiting_page, intent);
	}
	
	public void fakeBack (){

	}
	@Override
	protected boolean isRouteDisplayed() {
	
		// MapActivity requires this override; no route information is shown on this map.
		return false;
	}
		
}
