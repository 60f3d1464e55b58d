/*
 * Builds org.json objects and their serialized strings from single key/value pairs or from
 * parallel key and value arrays. Any JSON exception is swallowed, so no method here throws. Object
 * builders add pairs to a caller-supplied object, or to a new one. String builders parse the
 * starting JSON, add the pair and serialize again, one pair at a time.
 */
package com.caltabex.iap.util;

import org.json.JSONObject;

public class JSONUtil {

	/**
	 * Array pairs go into a new object; e.g. keys {"a","b"} with values {1,2} give {"a":1,"b":2}.
	 */
	public static JSONObject getJSON(String[] keys, Object[] values) {
		JSONObject data = getJSON(keys, values, null);
		return data;
	}
	
	public static JSONObject getJSON(String[] keys, Object[] values, JSONObject target) {
		
		// When a target is given it is changed in place and the same instance is returned.
		JSONObject data = target==null ? new JSONObject() : target;
		
		int len = keys.length;
		for (int i=0; i<len; i++) {
			String key = keys[i];
			
			// Keys beyond the end of the values array are dropped; e.g. keys {"a","b","c"} with
			// values {1,2} give {"a":1,"b":2}.
			if (values.length <= i) break;
			
			Object value = values[i];
			data = getJSON(key, value, data);
		}
		
		return data;
	}
	
	public static JSONObject getJSON(String key, Object value) {
		JSONObject data = getJSON(key, value, null);
		return data;
	}
	
	/**
	 * A failed put, such as a null key, leaves the object as it was. In org.json, a null value
	 * removes the key.
	 */
	public static JSONObject getJSON(String key, Object value, JSONObject target) {
		
		JSONObject data = target==null ? new JSONObject() : target;
		
		try {
			data.put(key, value);
		}
		catch (Exception e) {
		}
		
		return data;
	}
	
	/**
	 * Returns null, not an empty object, when the text is not a valid JSON object.
	 */
	public static JSONObject getJSON(String json) {
		
		JSONObject data = null;
		
		try {
			data = new JSONObject(json);
		}
		catch (Exception e) {
		}
		
		return data;
	}
	
	/**
	 * Returns null when data is null, because the NullPointerException is caught here.
	 */
	public static String getString(JSONObject data) {
		
		String json = null;
		
		try {
			json = data.toString();
		}
		catch (Exception e) {
		}
		
		return json;
	}

	public static String getString(String[] keys, Object[] values) {
		
		String json = getString(keys, values, null);
		
		return json;
	}
	
	/**
	 * Each pair is added by re-parsing the current string. The result after a failing pair is the
	 * last good string; e.g. keys {"a"} with values {1} from null give {"a":1}.
	 */
	public static String getString(String[] keys, Object[] values, String initialJson) {
		
		String json = initialJson;
		
		int len = keys.length;
		for (int i=0; i<len; i++) {
			String key = keys[i];
			
			if (values.length <= i) break;
			
			Object value = values[i];
			json = getString(key, value, json);
		}
		
		return json;
	}
	
	public static String getString(String key, Object value) {
		
		String json = getString(key, value, null);
		
		return json;
	}
	
	public static String getString(String key, Object value, String initialJson) {
		
		String json = initialJson;
		JSONObject data = null;
		
		try {
			// A null start means an empty object. Text that is not a JSON object makes the
			// constructor throw.
			data = initialJson==null ? new JSONObject() : new JSONObject(initialJson);
			data.put(key, value);
		}
		catch (Exception e) {
			// On any failure the caller's starting string comes back unchanged, which is null if
			// none was given.
			return json;
		}
		
		if (data!=null) {
			json = data.toString();
		}
		
		return json;
	}
}
