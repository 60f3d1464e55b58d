package com.caltabex.offerwall;

import android.content.Context;

import com.caltabex.CaltabexResponseHandler;

/**
 * The handler that OfferwallAndroid registers per action: CaltabexResponseHandler under the
 * offerwall's name, with its own current slot.
 */
public class OfferwallResponseHandler extends CaltabexResponseHandler {

	public static OfferwallResponseHandler current = null;

	public OfferwallResponseHandler(Context inContext) {
		super(inContext);
	}
}
