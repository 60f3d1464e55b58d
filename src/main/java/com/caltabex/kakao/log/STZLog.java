/*
 * Static logging helpers under one shared tag: debug output is written only while enabled is true,
 * while info and error are always written.
 */
package com.caltabex.kakao.log;

import android.util.Log;

public class STZLog {
	private static String TAG = "kakao.plugin";
	public static Boolean enabled = false;

	public static void d(String inMessage) {
		if (enabled)
			Log.d(TAG, inMessage);
	}

	public static void i(String inMessage) {
		Log.i(TAG, inMessage);
	}

	public static void e(String inMessage) {
		Log.e(TAG, inMessage);
	}
}
