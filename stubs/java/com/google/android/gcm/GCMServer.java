package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

/**
 * Stand-in for Google's GCM push server (not part of the client library): it answers a
 * registration and delivers pushes, each as a broadcast to the app's GCM receiver.
 */
public final class GCMServer {

	static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private GCMServer() {
	}

	/** Answers with a new registration id for the sender id, or INVALID_SENDER for an empty one. */
	static void register(Context context, String senderId) {
		Intent intent = toApp(context, REGISTRATION);
		if (senderId.isEmpty()) {
			intent.putExtra("error", "INVALID_SENDER");
		} else {
			intent.putExtra("registration_id", senderId + "-" + UUID.randomUUID());
		}
		context.sendBroadcast(intent);
	}

	/** Delivers a push whose data holds the given keys, each value as a string. */
	public static void send(Context context, JSONObject data) {
		Intent intent = toApp(context, RECEIVE);
		for (Iterator<String> keys = data.keys(); keys.hasNext();) {
			String key = keys.next();
			intent.putExtra(key, data.optString(key));
		}
		context.sendBroadcast(intent);
	}

	private static Intent toApp(Context context, String action) {
		String pkg = context.getPackageName();
		return new Intent(action).setPackage(pkg).addCategory(pkg);
	}
}
