package com.tortemex.composant.tab;

import android.app.Activity;
import android.content.Intent;

import java.util.Iterator;
import java.util.Map;

/**
 * Base for screens hosted inside an TortemexActivityGroup. Every navigation method casts
 * getParent() to that type, so it must only run as a child of such a group.
 */
public class TortemexActivityGroupItem extends Activity {

	public boolean disableBack = false;

	/**
	 * Load the activity in the parent group
	 * 
	 * @param activityClassName
	 */
	public void navigate(String activityClassName) {
		Class<?> activityClass = null;
		try {
			// The simple name is resolved against the application package name. For example,
			// "Search" with package com.tortemex.composant.tab gives
			// com.tortemex.composant.tab.Search. If the class is not found, the trace is printed
			// and activityClass stays null.
			activityClass = Class.forName(this.getComponentName().getPackageName() + "." + activityClassName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		TortemexActivityGroup parentActivity = (TortemexActivityGroup) this.getParent();
		Intent intent = new Intent(this.getParent(), activityClass);
		// The simple name, not the full class name, is the id handed to the group.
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
		 // Each entry is copied as a String extra and then removed, so the caller's map is empty
		 // afterwards and must support removal. A null key or value fails on toString().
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
		
		// Put after the map entries, so it overrides any "waiting_page" key from the map.
		intent.putExtra("waiting_page", activityClassName);
		// Started under the waiting page's name, not the target's.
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
		// The current child is finished before the new one is started in the group.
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
}
