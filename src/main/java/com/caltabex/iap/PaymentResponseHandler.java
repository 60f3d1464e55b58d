/*
 * Callback base with empty methods; PaymentAndroid overrides onComplete and onError to forward
 * results to Unity.
 */
package com.caltabex.iap;

import android.content.Context;

import org.json.JSONObject;

public class PaymentResponseHandler {
	private Context _context = null;
	
	public PaymentResponseHandler(Context inContext) { _context = inContext; }
	
	public void onStart() { }
	public void onComplete	(int inStatusCode, JSONObject inResult) { }
	public void onError		(int inStatusCode, JSONObject inResult) { }
}
