/*
 * Callback tied to one action name and context. Both callbacks do nothing here, so KakaoAndroid's
 * subclasses override them to forward results to Unity.
 */
package com.caltabex.kakao;

import android.content.Context;

import org.json.JSONObject;

public class KakaoResponseHandler {

	/**
	 * Set by KakaoAndroid.process before each request; null when that action has no handler.
	 */
	public static KakaoResponseHandler current = null;
	
	private Context _context = null;
	private String _action;
	
	protected Context getContext() {
		return _context;
	}
	
	protected String getAction() {
		return _action;
	}
	
	public KakaoResponseHandler( Context inContext, String inAction ) {
		this._context = inContext;
		this._action = inAction;
	}
	
	public void onComplete( final int inStatusCode, final JSONObject inResult ) {
		
	}
	
	public void onError( final int inStatusCode, final JSONObject inResult ) {
		
	}
}
