/*
 * Keeps one SQLiteDatabase handle for outdoor.db, opened by openDB, which also creates the Randos,
 * RandosDetail, RandosDepart and Configuration tables when they are missing. Every other method
 * forwards to that handle, so openDB must run first or the field is still null. Callers pass table
 * names, raw SQL and where conditions as finished strings; no method binds arguments. closeDB
 * releases the handle.
 */
package com.tortemex.outdoor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.sql.SQLException;
import java.util.Map;

public class SQLiteAssistant extends SQLiteOpenHelper {
	private static final String DB_NAME = "outdoor.db";
	private static String DB_PATH = "/data/data/com.tortemex.outdoor/databases/";
	/**
	 * onCreate and onUpgrade only log, so raising this number alters no existing table; the schema
	 * comes only from the create-if-not-exists statements run in openDB.
	 */
	private static final int DB_VERSION_NUMBER = 3;
	/**
	 * Null until openDB runs; the parameters of onCreate and onUpgrade share this name and hide
	 * the field inside those methods.
	 */
	private SQLiteDatabase sqliteDBInstance = null;

	public SQLiteAssistant(Context context) {
		super(context, DB_NAME, null, DB_VERSION_NUMBER);

	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDBInstance, int oldVersionNumber, int newVersionNumber)
	{
		Log.i("database", "Updating the database...");
	}

	@Override
	public void onCreate(SQLiteDatabase sqliteDBInstance)
	{
		Log.i("database", "Creating the database...");

	}

	public void drop (String tablename) {	
		// IF EXISTS makes dropping a missing table a no-op instead of an error.
		sqliteDBInstance.execSQL("DROP TABLE IF EXISTS " + tablename);
	}
	
	public Cursor query (String query) {
		// No selection arguments are bound, so the text must be complete SQL; the caller owns the
		// returned cursor and must close it.
		return sqliteDBInstance.rawQuery(query, null);
	}

	public void createTableRando()
	{
		final String SQLQuery 	= "create table if not exists Randos (id integer primary key autoincrement, "
									+ "commune text, "
									+ "departement text, "
									+ "difficulte text, "
									+ "distance text, "
									+ "fav text, "
									+ "id_types text, "
									+ "jours text, "
									+ "pays text, "
									+ "region text, "
									+ "titre text, "
									+ "type text, "
									+ "duree float,"
									+ "rid float);)";
	    sqliteDBInstance.execSQL(SQLQuery);
	}
	
	public void createTableRandoDetail()
	{
		final String SQLQuery 	= "create table if not exists RandosDetail (id integer primary key autoincrement, "
									+ "auteur text, "
									+ "itineraire text, "
									+ "photos text, "
									+ "photos_plus text, "
									+ "alias text, "
									+ "altMax text, "
									+ "altMin text, "
									+ "balisage text, "
									+ "denivele text, "
									+ "commune text, "
									+ "cp text, "
									+ "desc text, "
									+ "txt text, "
									+ "chapeau text, "
									+ "rid text );)";
		sqliteDBInstance.execSQL(SQLQuery);
	}
	
	public void createTableRandosDepart()
	{
		final String SQLQuery 	= "create table if not exists RandosDepart (id integer primary key autoincrement, "
									+ "rid text, "
									+ "titre text, "
									+ "lat float, "
									+ "lng float );)";
		sqliteDBInstance.execSQL(SQLQuery);
	}
	
	public void createTableConfiguration()
	{
		final String SQLQuery 	= "create table if not exists Configuration (id integer primary key autoincrement, "
									+ "label text, "
									+ "type text, "
									+ "value text );)";
		sqliteDBInstance.execSQL(SQLQuery);
	}

	public void openDB() throws SQLException  {
		Log.i("database", "openDB : Checking sqliteDBInstance...");
		
		// Tables are created only on the first open of this object; closeDB leaves the field
		// holding the closed handle, so a later openDB on the same object skips this branch.
		if (sqliteDBInstance == null) {
			Log.i("database", "Creating sqliteDBInstance...");
			sqliteDBInstance = this.getWritableDatabase();
			createTableRando();
			createTableRandoDetail();
			createTableRandosDepart();
			createTableConfiguration();
		}
	}

	public void closeDB() {
		if (sqliteDBInstance != null && sqliteDBInstance.isOpen()) {
			sqliteDBInstance.close();
		}
	}

	public long insertRow(String tableName, ContentValues contentValues)
	{
		// Returns the new row id, or -1 when SQLite rejects the insert.
		return sqliteDBInstance.insert(tableName, null, contentValues);
	}

	public Cursor getAll(String tableName) {
		String[] values = null;
		// Null columns selects every column of the table.
		Cursor cursor = sqliteDBInstance.query(tableName, values, null, null, null, null, null);
		return cursor;
	}
	
	public Cursor getAll(String tableName, String[] values) {
		Cursor cursor = sqliteDBInstance.query(tableName, values, null, null, null, null, null);
		return cursor;
	}
	
	public String getAllIds() {
		String tableName = "Randos";
		String ids = "";
		String[] values = {"rid"};
		Cursor cursor = sqliteDBInstance.query(tableName, values, null, null, null, null, null);
		// An empty table yields "0" so the result is never empty; otherwise a comma goes before
		// every value but the first, so three rows give three rid texts joined by two commas.
		if(cursor.getCount() == 0) {
			ids = "0";
		}
		else{
			cursor.moveToFirst();
			int i=0;
			do {
				if(i>0)
					ids = ids + ",";
				ids = ids + cursor.getString(cursor.getColumnIndex("rid"));
				i++;
			}while (cursor.moveToNext());
		}
		
		cursor.close();
		return ids;
	}
	
	public String getAllDepartsIds() {
		String tableName = "RandosDepart";
		String ids = "";
		String[] values = {"rid"};
		// Same comma-joined rid list as getAllIds, read from RandosDepart.
		Cursor cursor = sqliteDBInstance.query(tableName, values, null, null, null, null, null);
		if(cursor.getCount() == 0) {
			ids = "0";
		}
		else{
			cursor.moveToFirst();
			int i=0;
			do {
				if(i>0)
					ids = ids + ",";
				ids = ids + cursor.getString(cursor.getColumnIndex("rid"));
				i++;
			}while (cursor.moveToNext());
		}
		
		cursor.close();
		return ids;
	}
	
	public Cursor getAll(String tableName, String[] values, Map<String, String> opts) {
		String where = null;
		String groupby = null;
		String having = null;
		String orderby = null;
		String limit = null;
		// Each option is looked up by its lower-case key (where, groupby, having, orderby, limit);
		// a missing key leaves null, which omits that clause. A map holding only where and limit
		// filters and caps the rows with no grouping or ordering.
		if(opts.containsKey("where")) {
			where = opts.get("where");
		}
		if(opts.containsKey("groupby")) {
			groupby = opts.get("groupby");
		}
		if(opts.containsKey("having")) {
			having = opts.get("having");
		}
		if(opts.containsKey("orderby")) {
			orderby = opts.get("orderby");
		}
		if(opts.containsKey("limit")) {
			limit = opts.get("limit");
		}
		// Null selection arguments mean the where text must carry its values inline.
		Cursor cursor = sqliteDBInstance.query(tableName, values, where, null, groupby, having, orderby, limit);
		return cursor;
	}

	public void deleteRow(String tableName, String condition)
	{
		// A null condition deletes every row of the table.
		sqliteDBInstance.delete(tableName, condition, null);
	}

	public long updateRow(String tableName, ContentValues contentValues, String condition)
	{
		// Returns the number of rows changed; a null condition updates every row.
		return sqliteDBInstance.update(tableName, contentValues, condition, null);
	}
}
