/*
 * Shows a loading screen while the local hike tables are synced from remote JSON on a background
 * thread, then opens the page named in the "waiting_page" extra. When online, the worker either
 * rebuilds Randos and RandosDepart fully (Tortemex.majAll) or fetches updates for the stored ids
 * when the "maj randos" or "maj départ" config values equal "1". A Handler created on the UI
 * thread posts goDetail back once the worker ends. goDetail clears the keep-screen-on flag and
 * Tortemex.onProcess, navigates, and shows a toast if the device was offline.
 */
package com.tortemex.outdoor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.composant.tab.TortemexActivityGroupItem;

import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivityLoading extends TortemexActivityGroupItem {

	/**
	 * Holds the name of the activity that goDetail navigates to, read from the intent extra in
	 * onCreate.
	 */
	String waiting_page;
	/**
	 * Written by the worker thread and read by goDetail only after the handler post, so it is set
	 * before it is checked.
	 */
	boolean offline = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the screen on while syncing; goDetail clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		this.setContentView(R.layout.loading_activity);

		waiting_page = this.getIntent().getStringExtra("waiting_page");

		SQLiteAssistant db = new SQLiteAssistant(this.getApplicationContext());
		try {
			db.openDB();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Cursor randos = db.getAll("Randos");
		// An empty Randos table means nothing has been loaded yet, so the label reads as
		// first-time setup.
		if (randos.getCount() == 0)
			((TextView) this.findViewById(R.id.tv_loading))
					.setText("initialisation de l'application");
		randos.close();
		db.closeDB();

	}

	@Override
	public void onResume() {
		super.onResume();
		// onProcess is static and shared, so a second onResume before goDetail resets it starts no
		// second sync thread.
		if(!Tortemex.onProcess){
			Tortemex.onProcess = true;
			// The Handler is created here on the UI thread, which is why the runnable posted to it
			// can safely navigate.
			final Handler handler = new Handler();
			Runnable runnable = new Runnable() {
	
				public void run() {
	
					SQLiteAssistant db = new SQLiteAssistant(
							getApplicationContext());
					try {
						db.openDB();
					} catch (SQLException e) {
						e.printStackTrace();
					}
	
					ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo ni;
	
					// Online means a connectivity service exists and its active network is
					// non-null and connected; anything else takes the offline branch.
					if (cm != null
							&& (ni = cm.getActiveNetworkInfo()) != null
							&& ni.isConnected()) {
	
						// The id lists are read before any drop below, so the update branch uses
						// the ids that were stored before a rebuild.
						String allIds = db.getAllIds();
						String allDepartsIds = db.getAllDepartsIds();
	
						Cursor randos = db.getAll("Randos");
						Log.d("tortemex", "count start : " + randos.getCount());
						randos.close();
	
						// mise à jour générale
						if (Tortemex.majAll) {
							// A full rebuild drops and recreates the table, then inserts every
							// fetched element with fav reset to "0".
							db.drop("Randos");
							db.createTableRando();
	
							JSONArray jsonRandos = JSONfunctions.getListe();
							for (int i = 0; i < jsonRandos.length(); i++) {
								try {
									JSONObject oneRando = jsonRandos
											.getJSONObject(i);
	
									ContentValues Randos = new ContentValues();
									Randos.put("commune",
											oneRando.getString("commune"));
									Randos.put("departement",
											oneRando.getString("departement"));
									Randos.put("difficulte",
											oneRando.getString("difficulte"));
									Randos.put("distance",
											oneRando.getString("distance"));
									Randos.put("fav", "0");
									Randos.put("id_types",
											oneRando.getString("id_types"));
									Randos.put("jours",
											oneRando.getString("jours"));
									Randos.put("pays",
											oneRando.getString("pays"));
									Randos.put("region",
											oneRando.getString("region"));
									Randos.put("titre",
											oneRando.getString("titre"));
									Randos.put("type",
											oneRando.getString("type"));
									Randos.put(
											"duree",
											Float.parseFloat(oneRando
													.getString("duree")));
									Randos.put("rid",
											oneRando.getString("id"));
									db.insertRow("Randos", Randos);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
	
							db.drop("RandosDepart");
							db.createTableRandosDepart();
	
							randos = db.getAll("RandosDepart");
	
							Log.d("tortemex", "count zero : " + randos.getCount());
	
							randos.close();
	
							JSONArray jsonRandosDeparts = JSONfunctions
									.getDeparts();
							for (int i = 0; i < jsonRandosDeparts.length(); i++) {
								try {
									JSONObject oneRandoDepart = jsonRandosDeparts
											.getJSONObject(i);
	
									ContentValues RandosDepart = new ContentValues();
									RandosDepart.put("rid",
											oneRandoDepart.getString("id"));
									RandosDepart.put("titre",
											oneRandoDepart.getString("titre"));
									RandosDepart.put("lat", Float
											.parseFloat(oneRandoDepart
													.getString("lat")));
									RandosDepart.put("lng", Float
											.parseFloat(oneRandoDepart
													.getString("lng")));
									db.insertRow("RandosDepart", RandosDepart);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
	
							// Clearing majAll stops the next pass from rebuilding again.
							Tortemex.majAll = false;
						}
	
						Log.d("tortemex",
								"allids : ."
										+ JSONfunctions.getCount(allIds) + ".");
	
						// Tools.getConfig returns "0" for a missing label, so without config rows
						// set to "1" this update branch never runs.
						if (!JSONfunctions.getCount(allIds).equals("0")
								&& (Tools.getConfig("maj randos").equals("1") || Tools
										.getConfig("maj départ").equals("1"))) {
	
							if (Tools.getConfig("maj randos").equals("1")) {
								// update_randos
								JSONArray jsonRandos = JSONfunctions
										.getListe(allIds);
	
								for (int i = 0; i < jsonRandos.length(); i++) {
									try {
										JSONObject oneRando = jsonRandos
												.getJSONObject(i);
	
										ContentValues Randos = new ContentValues();
										Randos.put("commune",
												oneRando.getString("commune"));
										Randos.put("departement",
												oneRando.getString("departement"));
										Randos.put("difficulte",
												oneRando.getString("difficulte"));
										Randos.put("distance",
												oneRando.getString("distance"));
										Randos.put("fav", "0");
										Randos.put("id_types",
												oneRando.getString("id_types"));
										Randos.put("jours",
												oneRando.getString("jours"));
										Randos.put("pays",
												oneRando.getString("pays"));
										Randos.put("region",
												oneRando.getString("region"));
										Randos.put("titre",
												oneRando.getString("titre"));
										Randos.put("type",
												oneRando.getString("type"));
										Randos.put(
												"duree",
												Float.parseFloat(oneRando
														.getString("duree")));
										Randos.put("rid",
												oneRando.getString("id"));
										db.insertRow("Randos", Randos);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								Log.d("tortemex", "ici");
							}
	
							if (Tools.getConfig("maj départ").equals("1")) {
								// départ
								JSONArray jsonRandosDeparts = JSONfunctions
										.getDeparts(allDepartsIds);
								for (int i = 0; i < jsonRandosDeparts.length(); i++) {
									try {
										JSONObject oneRandoDepart = jsonRandosDeparts
												.getJSONObject(i);
	
										ContentValues RandosDepart = new ContentValues();
										RandosDepart.put("rid",
												oneRandoDepart.getString("id"));
										RandosDepart.put("titre",
												oneRandoDepart.getString("titre"));
										RandosDepart.put("lat", Float
												.parseFloat(oneRandoDepart
														.getString("lat")));
										RandosDepart.put("lng", Float
												.parseFloat(oneRandoDepart
														.getString("lng")));
										db.insertRow("RandosDepart", RandosDepart);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								Log.d("tortemex", "ici");
							}
							// majAll is also cleared after an update pass.
							Tortemex.majAll = false;
						}
	
						randos = db.getAll("RandosDepart");
	
						Log.d("tortemex", "" + randos.getCount());
	
						randos.close();
	
					} else {
						Log.d("tortemex", "offline");
						offline = true;
					}
					// The database is closed on the worker thread before control returns to the UI
					// thread.
					db.closeDB();
					handler.post(new Runnable() {
						public void run() {
							goDetail();
						}
					});
				}
			};
			// Network and database work run off the UI thread, and only goDetail comes back
			// through the handler.
			new Thread(runnable).start();
		}
	}

	private void goDetail() {
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Tortemex.onProcess = false;
		// Navigation happens first; the toast uses the application context, so it still shows
		// after this screen is replaced.
		this.navigate(waiting_page);
		if (offline) {
			Context context = this.getApplicationContext();
			CharSequence text = "Vous devez bénéficier d'une connection internet stable pour mettre à jour l'application";
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
	}
}
