/*
 * On creation it records screen density, size and the application context in Tortemex and resets
 * its shared flags. It then opens the local database and, if the Configuration table is empty,
 * seeds eleven default rows. Next it compares the stored "db version" with Tortemex.DB_VERSION;
 * when they differ, it closes the connection, copies outdoor.db from the assets over the local
 * database file and writes the new version into it through a fresh connection. The four tab groups
 * are added only after the database is closed.
 */
package com.tortemex.outdoor;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.tortemex.composant.tab.TortemexTabActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Main tab screen. It sets the shared Tortemex values other screens read, seeds the configuration
 * and installs the bundled database before adding the tabs.
 */
public class OutdooremotionActivity extends TortemexTabActivity {

	/**
	 * Reassigned when the database file is replaced, so it holds the connection opened last.
	 */
	private SQLiteAssistant db;

	private static String DB_PATH = "/data/data/com.tortemex.outdoor/databases/";
	private static final String DB_NAME = "outdoor.db";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);
		// SCALE is the display density; ListeRando multiplies its dp sizes by it, so 44 dp at 1.5
		// gives 66 px.
		Tortemex.SCALE = getApplicationContext().getResources()
				.getDisplayMetrics().density;
		 
		Display display = getWindowManager().getDefaultDisplay();
		Tortemex.WIDTH = display.getWidth();
		Tortemex.HEIGHT = display.getHeight();
		Tortemex.appContext = getApplicationContext();
		Tortemex.majAll = false;
		Tortemex.onProcess = false;
		// isMenu starts false so ListeRando.onResume leaves Tortemex.monMenu alone until a menu
		// has been stored there.
		Tortemex.isMenu = false;
		Tortemex.isMenuFav = false;
		Tortemex.isMenuMap = false;
		Tortemex.myTabActivity = this;
		Tortemex.refreshMap = true;
		Tortemex.configMapView = false;

		db = new SQLiteAssistant(this);

		try {
			db.openDB();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}
		
		Cursor configs = db.getAll("Configuration");
		int countConfig = configs.getCount();
		configs.close();
		
		// Seeding runs only on an empty table, so existing settings survive later launches; every
		// difficulty level starts at "1" and the duration range starts at 0 to 999999.
		if(countConfig == 0) {
			// Ajout de la configuration
			ContentValues valuesMajRandos = new ContentValues();
			valuesMajRandos.put("label", "maj_randos");
			valuesMajRandos.put("type", "maj");
			valuesMajRandos.put("value","0");
			db.insertRow("Configuration", valuesMajRandos);
			
			ContentValues valuesMajDeparts = new ContentValues();
			valuesMajDeparts.put("label", "maj_departs");
			valuesMajDeparts.put("type", "maj");
			valuesMajDeparts.put("value","0");
			db.insertRow("Configuration", valuesMajDeparts);

			ContentValues valuesFacile = new ContentValues();
			valuesFacile.put("label", "facile");
			valuesFacile.put("type", "difficulte");
			valuesFacile.put("value", "1");
			db.insertRow("Configuration", valuesFacile);

			ContentValues valuesTresFacile = new ContentValues();
			valuesTresFacile.put("label", "très facile");
			valuesTresFacile.put("type", "difficulte");
			valuesTresFacile.put("value", "1");
			db.insertRow("Configuration", valuesTresFacile);

			ContentValues valuesMoyen = new ContentValues();
			valuesMoyen.put("label", "moyen");
			valuesMoyen.put("type", "difficulte");
			valuesMoyen.put("value", "1");
			db.insertRow("Configuration", valuesMoyen);

			ContentValues valuesDifficile = new ContentValues();
			valuesDifficile.put("label", "difficile");
			valuesDifficile.put("type", "difficulte");
			valuesDifficile.put("value", "1");
			db.insertRow("Configuration", valuesDifficile);

			ContentValues valuesDureeMin = new ContentValues();
			valuesDureeMin.put("label", "durée min");
			valuesDureeMin.put("type", "durée");
			valuesDureeMin.put("value", "0");
			db.insertRow("Configuration", valuesDureeMin);

			ContentValues valuesDureeMax = new ContentValues();
			valuesDureeMax.put("label", "durée max");
			valuesDureeMax.put("type", "durée");
			valuesDureeMax.put("value", "999999");
			db.insertRow("Configuration", valuesDureeMax);

			ContentValues valuesMajRandos2 = new ContentValues();
			valuesMajRandos2.put("label", "maj randos");
			valuesMajRandos2.put("type", "maj");
			valuesMajRandos2.put("value", "1");
			db.insertRow("Configuration", valuesMajRandos2);

			ContentValues valuesMajDepart = new ContentValues();
			valuesMajDepart.put("label", "maj départ");
			valuesMajDepart.put("type", "maj");
			valuesMajDepart.put("value", "1");
			db.insertRow("Configuration", valuesMajDepart);
			
			ContentValues valuesDBVersion = new ContentValues();
			valuesDBVersion.put("label", "db version");
			valuesDBVersion.put("type", "database");
			valuesDBVersion.put("value", "0");
			db.insertRow("Configuration", valuesDBVersion);
		}
		
		Tortemex.DB_VERSION = "1";
		
		// A mismatch, such as the seeded "0" read against "1", triggers the copy; an equal value
		// skips it.
		String verif_db = Tools.getConfig("db version");
		if (!verif_db.equals(Tortemex.DB_VERSION)) {
			// The file is not overwritten under an open connection: a new one writes the row below.
			db.closeDB();
			try {
				InputStream myInput = Tortemex.appContext.getAssets().open(
						DB_NAME);
				// Chemin de la base locale
				String outFileName = DB_PATH + DB_NAME;
				// Open the db as the output stream
				OutputStream myOutput = new FileOutputStream(outFileName);
				// transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[1024];
				int length;
				// Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the
				// loop.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				// Close the streams
				myOutput.flush();
				myOutput.close();
				myInput.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
			// A fresh connection opens the copied file, so the version row below goes into the new
			// database, not the old one.
			db = new SQLiteAssistant(this);
			try {
				db.openDB();
			} catch (SQLException sqle) {
				sqle.printStackTrace();
			}
			
			ContentValues values = new ContentValues();
			values.put("label", "db version");
			values.put("type", "database");
			values.put("value",Tortemex.DB_VERSION);
			db.insertRow("Configuration", values);
		}

		// Closed before the tabs are added.
		db.closeDB();

		//Ajout des tabs
		addTab(getString(R.string.tab_search), R.drawable.tab_search, SearchActivityGroup.class);
		addTab(getString(R.string.tab_map), R.drawable.tab_map, CartoActivityGroup.class);
		addTab(getString(R.string.tab_fav), R.drawable.tab_fav, FavorisActivityGroup.class);
		addTab(getString(R.string.tab_config), R.drawable.tab_config, ConfigActivityGroup.class);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_home, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning false leaves every menu selection unhandled here.
		return false;
	}
	
}
