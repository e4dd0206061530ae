/*
 * Static helpers that convert between org.json objects and string maps, which Obj uses for its
 * properties, and that compute the distance between two coordinates.
 */
package com.SyvaLio.IncheonBus.Common;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Common {
	public static final String SERVER_URL = "http://busapp.example/IncheonBus2";

	public static HashMap<String, String> JSONToHashMap(JSONObject o) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		Iterator<?> keys = o.keys();
		while (keys.hasNext()) {
			try {
				String name = (String) keys.next();
				// Nested values become their toString text, and a JSON null becomes the text
				// "null", which Obj.getProperty later reads as empty; a key whose lookup throws is
				// skipped by the empty catch.
				String value = o.get(name).toString();	
				if (value == null) {
					value = "";
				}
				hashMap.put(name, value);
			} catch (Exception e) {
			}
		}

		return hashMap;
	}

	public static JSONObject hashMapToJSON(HashMap<String, String> hashMap) {
		JSONObject o = new JSONObject();
		Iterator<String> keys = hashMap.keySet().iterator();
		while (keys.hasNext()) {
			String name = keys.next();
			String value = hashMap.get(name);
			// A null map value is written as "", so the JSON never holds a JSON null.
			if (value == null) {
				value = "";
			}
			try {
				o.put(name, value);
			} catch (JSONException e) {
			}
		}
		return o;
	}

	/**
	 * Spherical law of cosines: acos gives the central angle, which is turned into degrees, then
	 * multiplied by 60 nautical miles per degree, 1.1515 statute miles per nautical mile and
	 * 1609.344 meters per mile, so the result is in meters; one degree of latitude comes to about
	 * 111,190 m.
	 */
	public static double calculateDistance(double nLat1, double nLon1, double nLat2, double nLon2) {
		double theta = nLon1 - nLon2;
		double dist = Math.sin(deg2rad(nLat1)) * Math.sin(deg2rad(nLat2)) + Math.cos(deg2rad(nLat1))
				* Math.cos(deg2rad(nLat2)) * Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		dist = dist * 60 * 1.1515;
		dist = dist * 1609.344;

		return (dist);
	}
	
	

	private static double deg2rad(double deg) {

		return (deg * Math.PI / 180d);
	}

	private static double rad2deg(double rad) {

		return (rad * 180d / Math.PI);
	}

}
