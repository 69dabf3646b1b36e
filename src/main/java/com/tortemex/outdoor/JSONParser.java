/*
 * Reads a feed as one string, parses it as a JSON array of objects, and logs each object's "lat"
 * field. parse() pulls the stream from the XMLParser base, joins it with convertStreamToString,
 * then walks the array; a JSONException is logged and the Route is still returned. decodePolyLine
 * turns an encoded polyline string into GeoPoints by decoding signed deltas.
 */
package com.tortemex.outdoor;

import android.util.Log;

import com.google.android.maps.GeoPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser extends XMLParser implements Parser {

	private int distance;
	private String src;

	public JSONParser(String feedUrl) {
		super(feedUrl);
		// Keeps the URL so parse can log it.
		src = feedUrl;
		Log.i("tortemex", "start parse");
	}
	
	public Route parse() {
		// turn the stream into a string
	    String result = convertStreamToString(this.getInputStream());
	     
	    //instantiate our custom Route object
	    Route route = new Route();
	    
	   	//instantiate route segment object
    	Segment segment = new Segment();
    	
    	Log.i("tortemex", src);
	
    	try {
			//tranform the string into a json object
	    	final JSONArray steps = new JSONArray(result);
	    	final int numSteps = steps.length();		
			
    		for(int i = 0; i < numSteps; i++){
    			JSONObject node = steps.getJSONObject(i);
    			Log.i("tortemex", node.getString("lat"));
    		}
		} catch (JSONException e) {
			Log.e(e.getMessage(),"Google JSON Parser - "+feedUrl);
		} 
		
	    return route;
	}

	private static String convertStreamToString(InputStream is) {
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sBuf = new StringBuilder();
	    String line = null;

	    try {
	        // readLine drops line breaks and they are not re-added, which JSON text allows between
	        // tokens.
	        while ((line = reader.readLine()) != null) {
	            sBuf.append(line);
	        }
	    } catch (IOException e) {
	        Log.e(e.getMessage(),"Google parser, stream2string");
	    } finally {
	    	try {
	            // The stream is closed in finally even after a read error, and whatever was read
	            // before the error is returned.
	            is.close();
	        } catch (IOException e) {
	            Log.e(e.getMessage(),"Google parser, stream2string");
	        }
	    }

	    return sBuf.toString();
	}
	
	private List<GeoPoint> decodePolyLine(String poly) {

		int len = poly.length();
		int index = 0;
		List<GeoPoint> decoded = new ArrayList<GeoPoint>();
		int lat = 0;
	    int lng = 0;

		while (index < len) {
			int b;
			int shift = 0;
			int result = 0;
			// Each value comes as 5-bit groups, lowest first, one per character offset by 63; bit
			// 0x20 marks that another group follows.
			do {
				b = poly.charAt(index++) - 63;
		        result |= (b & 0x1f) << shift;
		        shift += 5;
		    } while (b >= 0x20);
		    // Undoes the sign folding, where an odd result means negative: result 3 gives ~1 = -2,
		    // and result 4 gives 2.
		    int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
		    // Values are deltas, so lat and lng add up across points.
		    lat += dlat;

		    shift = 0;
		    result = 0;
		    do {
		    	b = poly.charAt(index++) - 63;
		    	result |= (b & 0x1f) << shift;
		    	shift += 5;
		    } while (b >= 0x20);
		    int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
		    lng += dlng;

		    // Coordinates arrive in 1e-5 degrees, and scaling by 10 gives the microdegrees
		    // GeoPoint takes: lat 4885000 becomes 48850000, or 48.85 degrees.
		    GeoPoint p = new GeoPoint((int) (lat * 1E6 / 1E5),
		    						(int) (lng * 1E6 / 1E5));
		    decoded.add(p);
		}
		return decoded;
    }

}
