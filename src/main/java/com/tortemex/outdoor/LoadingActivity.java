/*
 * Shows a waiting screen while the detail of one hike, identified by the rid extra, is made
 * available in the RandosDetail table. onCreate reads the extras. Each onResume starts a worker
 * thread: it downloads and inserts the detail when no row exists, or downloads and overwrites it
 * when maj is true, in both cases only with an active network connection. The outcome is left in
 * state. goDetail is posted back through a Handler to the thread that ran onResume, and it either
 * shows a toast and closes or replaces this screen with the one named by waiting_page.
 */
package com.tortemex.outdoor;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.tortemex.composant.tab.TortemexActivityGroupItem;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends TortemexActivityGroupItem {
	
	String rid;
	String isMaj;
	String from;
	/**
	 * Name of the screen that replace shows once the detail is ready.
	 */
	String waiting_page;
	/**
	 * True only when the maj extra is exactly "true"; it asks for a stored detail to be refreshed.
	 */
	boolean maj;
	/**
	 * Outcome passed to goDetail: "0" means nothing to report, "1" means a missing detail could not
	 * be downloaded, and "2" means a stored one could not be refreshed.
	 */
	String state = "0";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_activity_detail);
		
		Intent intent = getIntent();
		rid = intent.getStringExtra("rid");
		isMaj = intent.getStringExtra("maj");
		from = intent.getStringExtra("from");
		waiting_page = intent.getStringExtra("waiting_page");
		
		// The maj extra must be present, since equals on a missing extra throws
		// NullPointerException.
		if (isMaj.equals("true")) {
			maj = true;
		} else {
			maj = false;
		}
	}
	
	public void onResume() {
		super.onResume();
		// Si la rando n'est pas dans la base, on la télécharge

			SQLiteAssistant db;


			// ouverture de la bdd
			db = new SQLiteAssistant(getApplicationContext());
			
			// on ouvre la base
			try {
				db.openDB();
			} catch (SQLException sqle) {
				sqle.printStackTrace();
			}
			
			
			// Created on the thread running onResume, so the post from the worker runs goDetail
			// there, where Toast and replace can touch the UI.
			final Handler handler = new Handler();

		    Runnable runnable = new Runnable() {
		        public void run() {
		
					String[] fields_detail = null;
					HashMap<String, String> options = new HashMap<String, String>();
					options.put("where", ridClause(rid));
					// Only the row count is used, so the cursor is closed straight away.
					Cursor rando_detail = db.getAll("RandosDetail", fields_detail, options);
					int countRandos = rando_detail.getCount();
					rando_detail.close();
					Log.e("tortemex","count : " + countRandos);
					if(countRandos == 0) {
						ConnectivityManager cm = (ConnectivityManager) Tortemex.appContext
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						// A ConnectivityManager and an active connected network are both needed;
						// otherwise state becomes "1" and nothing is fetched.
						if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {

						    try {
						    	// Recupère et sauvegarde l'auteur/traces/détail dans la base
								String auteurs = JSONfunctions.getAuteur(rid);
								String itineraire_dl = JSONfunctions.getTrace(rid);
								JSONObject detail = JSONfunctions.getDetail(rid);
								
								// Ajout 
								ContentValues values = new ContentValues();
								values.put("auteur", auteurs);
								values.put("itineraire", itineraire_dl);
								// getString throws JSONException for any missing key, which jumps
								// to the catch before insertRow, so a partial detail is never
								// inserted.
								values.put("photos", detail.getString("photos"));
								values.put("photos_plus", detail.getString("photos_plus"));
								values.put("alias", detail.getString("alias"));
								values.put("altMax", detail.getString("altMax"));
								values.put("altMin", detail.getString("altMin"));
								values.put("balisage", detail.getString("balisage"));
								values.put("denivele", detail.getString("denivele"));
								values.put("commune", detail.getString("commune"));
								values.put("cp", detail.getString("cp"));
								values.put("desc", detail.getString("desc"));
								values.put("txt", detail.getString("txt"));
								values.put("chapeau", detail.getString("chapeau"));
								values.put("rid", rid);
								db.insertRow("RandosDetail", values);
						    } catch(JSONException e) {
						    	
						    	e.printStackTrace();
						    	state = "1";
						    }
						    // After a fresh download there is nothing left to refresh. A
						    // JSONException leaves no row and reports state "1".
						    maj = false;
							
						} else {
							state = "1";
						}
					} else {
						// With a row already stored and maj false, nothing is fetched and state
						// stays "0".
						if (maj) {
							ConnectivityManager cm = (ConnectivityManager) Tortemex.appContext
									.getSystemService(Context.CONNECTIVITY_SERVICE);
							if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {

							    try {
							    	// Recupère et sauvegarde l'auteur/traces/détail dans la base
									String auteurs = JSONfunctions.getAuteur(rid);
									String itineraire_dl = JSONfunctions.getTrace(rid);
									JSONObject detail = JSONfunctions.getDetail(rid);
									
									// Mise à jour
									ContentValues values = new ContentValues();
									values.put("auteur", auteurs);
									values.put("itineraire", itineraire_dl);
									values.put("photos", detail.getString("photos"));
									values.put("photos_plus", detail.getString("photos_plus"));
									values.put("alias", detail.getString("alias"));
									values.put("altMax", detail.getString("altMax"));
									values.put("altMin", detail.getString("altMin"));
									values.put("balisage", detail.getString("balisage"));
									values.put("denivele", detail.getString("denivele"));
									values.put("commune", detail.getString("commune"));
									values.put("cp", detail.getString("cp"));
									values.put("desc", detail.getString("desc"));
									values.put("txt", detail.getString("txt"));
									values.put("chapeau", detail.getString("chapeau"));
									values.put("rid", rid);
									// Overwrites the row matched by the same rid clause used for
									// the count; on any failure the old row is kept, and state "2"
									// only adds a toast before it is shown.
									db.updateRow("RandosDetail", values, ridClause(rid));
							    } catch(JSONException e) {
							    	
							    	e.printStackTrace();
							    	state = "2";
							    }
								
							} else {
								state = "2";
							}
						}
					}
					
					// Closed on the worker after its last use of db, before control is handed
					// back.
					db.closeDB();
			        handler.post(new Runnable() {
			            public void run() {
			            	goDetail();
			            }
			        });
		       
		        }
		    };

		    new Thread(runnable).start();
		
	}
	
	/**
	 * Builds the WHERE clause for rid with quotes doubled: "a'b" gives rid='a''b', and null gives
	 * rid=NULL.
	 */
	private static String ridClause(String value) {
		return "rid=" + (value == null ? "NULL" : "'" + value.replace("'", "''") + "'");
	}
	
	private void goDetail() {
		// The detail is missing and could not be downloaded, so there is nothing to show and this
		// screen closes.
		if (state.equals("1")) {
			Context context = getApplicationContext();
			CharSequence text = "Vous devez bénéficier d'une connection internet stable pour télécharger la fiche détail";
			int duration = Toast.LENGTH_LONG;
			
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
			
			finish();
			
		} else {
			// A failed refresh still goes on to show the stored detail, after the toast.
			if (state.equals("2")) {
				Context context = getApplicationContext();
				CharSequence text = "Vous devez bénéficier d'une connection internet stable pour mettre à jour la fiche détail";
				int duration = Toast.LENGTH_LONG;
				
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("rid", rid);
			map.put("maj", "false");
			map.put("from", from);
				// maj is passed on as "false" whatever this screen received.
				replace(waiting_page, map);
		}
	}
}
