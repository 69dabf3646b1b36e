package com.tortemex.outdoor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls to the hike web server. Its address is the system property randos.server, by default
 * http://www.randos.example/. The list calls answer an empty array and getCount "0" when the
 * server can't be read; the detail calls throw JSONException.
 */
public class JSONfunctions {

	static String server() {
		return System.getProperty("randos.server", "http://www.randos.example/");
	}

	/** Every hike. */
	public static JSONArray getListe() {
		return array("json/liste");
	}

	/** The hikes whose id is not among the comma-separated ids. */
	public static JSONArray getListe(String ids) {
		return array("json/liste?ids=" + ids);
	}

	/** Every departure. */
	public static JSONArray getDeparts() {
		return array("json/departs");
	}

	/** The departures whose id is not among the comma-separated ids. */
	public static JSONArray getDeparts(String ids) {
		return array("json/departs?ids=" + ids);
	}

	/** How many hikes the server has that are not among ids, as text. */
	public static String getCount(String ids) {
		try {
			return fetch("json/count?ids=" + ids).trim();
		} catch (IOException e) {
			e.printStackTrace();
			return "0";
		}
	}

	/** The JSON text of the hike's authors. */
	public static String getAuteur(String rid) throws JSONException {
		return text("json/auteur?rid=" + rid);
	}

	/** The JSON text of the hike's route. */
	public static String getTrace(String rid) throws JSONException {
		return text("json/trace?rid=" + rid);
	}

	public static JSONObject getDetail(String rid) throws JSONException {
		return new JSONObject(text("json/detail?rid=" + rid));
	}

	/** Parses stored author text; empty when there is none. */
	public static JSONArray stringToJSon(String json) {
		try {
			return new JSONArray(json == null ? "[]" : json);
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	private static JSONArray array(String path) {
		try {
			return new JSONArray(fetch(path));
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			return new JSONArray();
		}
	}

	private static String text(String path) throws JSONException {
		try {
			return fetch(path);
		} catch (IOException e) {
			throw new JSONException(e.toString());
		}
	}

	private static String fetch(String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(server() + path).openConnection();
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
