/*
 * Holds a context and offers empty start, completion and error callbacks taking a status code and
 * JSON result, with a static current slot initially null.
 */
package com.caltabex;

import android.content.Context;

import org.json.JSONObject;

public class CaltabexResponseHandler {

	public static CaltabexResponseHandler current = null;

	private Context _context = null;
	
	public CaltabexResponseHandler(Context inContext) {
		_context = inContext;
	}
	
	public void onStart() {
		
	}
	
	public void onComplete(int inStatusCode, JSONObject inResult) {
		
	}
	
	public void onError(int inStatusCode, JSONObject inResult) {
		
	}

}
