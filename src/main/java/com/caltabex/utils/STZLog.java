/*
 * Writes Android log messages under one shared tag, with debug output switched by a static flag.
 */
package com.caltabex.utils;

import android.util.Log;

/**
 * 로그 Util
 */
public class STZLog {
    private static String TAG = "stzcommon.plugin";

    // Debug
    public static Boolean enabled = false;

    /**
     * debug log
     */
    public static void d(String inMessage) {
        // Debug messages are dropped unless enabled is set, while info and error messages are
        // always written.
        if (enabled) {
            Log.d(TAG, inMessage);
        }
    }

    /**
     * log info
     */
    public static void i(String inMessage) {
        Log.i(TAG, inMessage);
    }

    /**
     * error log
     */
    public static void e(String inMessage) {
        Log.e(TAG, inMessage);
    }
}
