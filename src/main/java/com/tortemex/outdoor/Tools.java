/*
 * Static helpers that format durations and read or write the "Configuration" table, including the
 * SQL filter fragment that SearchActivity appends to its queries. Each call opens and closes its
 * own SQLiteAssistant. getConfig and setConfig use Tortemex.appContext, so it must be set before
 * they run.
 */
package com.tortemex.outdoor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class Tools {

	// formatage de la durée en format 11h59 au lieu de 11.98, à la minute la plus proche
	static String getDuree(Float duree) {
		// Hours become whole minutes: 11.98 becomes round(718.8) = 719, which gives 11h59; 1.05
		// becomes 63, which gives 1h03 through the zero-pad branch.
		int total_minutes = Math.round(duree * 60);
		int final_minutes = total_minutes % 60;
		int final_hour = total_minutes / 60;
		String retour = "";
		if (final_minutes < 10)
			retour = final_hour + "h0" + final_minutes;
		else
			retour = final_hour + "h" + final_minutes;

		return retour;
	}

	// construction de la requête à partir du contenu de la table "configiration"
	static String setFiltre(Context context) {
		// The result looks like "difficulte in ('a','b') AND duree >= 1 AND duree <= 5", with
		// labels quoted and bounds left bare.
		String filtres = "difficulte in (";
		SQLiteAssistant db = new SQLiteAssistant(context);
		try {
			db.openDB();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		Map<String, String> options = new HashMap<String, String>();
		options.put("where", "value='1' AND type='difficulte'");
		Cursor difficultes = db.getAll("Configuration", null, options);
		int i = 0;
		// With no difficulty checked the list stays empty, and "in ()" matches no hike.
		if (difficultes.moveToFirst()) {
		do {
			// A comma goes before each label except the first.
			if (i > 0)
				filtres += ",";
			filtres += "'"
					+ difficultes.getString(difficultes.getColumnIndex("label"))
					+ "'";
			i++;
		} while (difficultes.moveToNext());
		}
		filtres += ")";
		difficultes.close();

		Map<String, String> options_duree_min = new HashMap<String, String>();
		options_duree_min.put("where", "label='durée min'");
		Cursor duree_min = db.getAll("Configuration", null, options_duree_min);
		// This expects a row labelled 'durée min', and its value text is spliced in unquoted as a
		// number.
		duree_min.moveToFirst();
		filtres += " AND duree >= "
				+ duree_min.getString(duree_min.getColumnIndex("value"));
		duree_min.close();

		Map<String, String> options_duree_max = new HashMap<String, String>();
		options_duree_max.put("where", "label='durée max'");
		Cursor duree_max = db.getAll("Configuration", null, options_duree_max);
		duree_max.moveToFirst();
		filtres += " AND duree <= "
				+ duree_max.getString(duree_max.getColumnIndex("value"));
		duree_max.close();

		db.closeDB();

		return filtres;
	}

	// récupération des données dans la table "configuration"
	static String getConfig(String label) {

		SQLiteAssistant db = new SQLiteAssistant(Tortemex.appContext);
		try {
			db.openDB();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		Map<String, String> options = new HashMap<String, String>();
		options.put("where", "label='" + label + "'");
		Cursor config = db.getAll("Configuration", null, options);

		String retour;
		if (config.getCount() > 0) {
			config.moveToFirst();
			retour = config.getString(config.getColumnIndex("value"));
		} else {
			// A missing label yields "0", which callers compare against "1".
			retour = "0";
		}
		config.close();
		db.closeDB();

		return retour;
	}

	// mise à jour de la table "configuration"
	static void setConfig(String label, String Value) {
	
		SQLiteAssistant db = new SQLiteAssistant(Tortemex.appContext);
		try {
			db.openDB();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	
		ContentValues contentValues = new ContentValues();
		contentValues.put("value", Value);
		// Only rows whose label matches get the new value.
		db.updateRow("Configuration", contentValues, "label='" + label
				+ "'");
		db.closeDB();
	}
}
