/*
 * Turns a resource name plus its type into an id through Resources.getIdentifier in the app's own
 * package; each public method only fixes the type, so the offerwall screens can find layouts,
 * views, drawables and colours by name.
 */
package com.caltabex.offerwall.misc;

import android.content.Context;

/**
 * Looks up resource ids by name in the app's package (0 when there is none).
 */
public class Utils {

	public static int getLayoutResource(Context context, String name) {
		return getResource(context, name, "layout");
	}

	public static int getIdResource(Context context, String name) {
		return getResource(context, name, "id");
	}

	public static int getDrawableResource(Context context, String name) {
		return getResource(context, name, "drawable");
	}

	public static int getColorResource(Context context, String name) {
		return getResource(context, name, "color");
	}

	private static int getResource(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
