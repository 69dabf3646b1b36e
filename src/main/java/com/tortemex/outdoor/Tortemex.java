/*
 * Static state shared by all screens: screen size and scale, the single reused map view and its
 * flags, the stored menus, and the tab group and tab activity. The values live for as long as the
 * process does.
 */
package com.tortemex.outdoor;

import android.content.Context;
import android.view.Menu;

import com.tortemex.composant.tab.TortemexTabActivity;
import com.readystatesoftware.maps.TapControlledMapView;

public class Tortemex {

	public static Context appContext = null;
	public static String DB_VERSION;
	public static TapControlledMapView myMapView;
	/**
	 * Becomes true once CartoActivity has built myMapView.
	 */
	public static boolean configMapView = false;
	public static CartoActivityGroup tabCarto = null;
	public static int WIDTH;
	public static int HEIGHT;
	public static Float SCALE;
	public static boolean onProcess = false;
	public static Menu monMenu = null;
	public static Menu monMenuMap = null;
	public static Menu monMenuFav = null;
	public static boolean isMenuMap = false;
	public static boolean isMenuFav = false;
	public static boolean isMenu;
	public static boolean refreshMap = false;
	public static boolean majAll = false;
	public static TortemexTabActivity myTabActivity; 
}
