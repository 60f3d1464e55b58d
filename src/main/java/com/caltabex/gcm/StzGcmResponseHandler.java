package com.caltabex.gcm;

import android.content.Context;

import com.caltabex.CaltabexResponseHandler;

/**
 * Receives the GCM registration result and errors. The program that loads the plug-in sets
 * current.
 */
public class StzGcmResponseHandler extends CaltabexResponseHandler {

	public static StzGcmResponseHandler current = null;

	public StzGcmResponseHandler(Context inContext) {
		super(inContext);
	}
}
