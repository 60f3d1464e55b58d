package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Small replacement, written from its callers, for the GCM client library's GCMRegistrar (the
 * library is not served). It keeps the registration id and the "registered on server" flag in
 * its own preferences; register asks GCMServer, the stand-in for Google's push server.
 */
public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	/** The stored registration id, or "" when there is none. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	/** Asks the server for a registration id; the answer arrives as a REGISTRATION broadcast. */
	public static void register(Context context, String... senderIds) {
		GCMServer.register(context, TextUtils.join(",", senderIds));
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean("onServer", flag).commit();
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString("regId", regId).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}
}
