/*
 * Maps the device's currently active network, as reported by the platform ConnectivityManager, to
 * an ENetworkType value that callers can branch on.
 */
package com.caltabex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.caltabex.enums.ENetworkType;

/**
 * Network Utilities
 */
public class NetworkUtil {
    /**
     * Return connectivity status as a ENetworkType.
     */
    public static ENetworkType getStatus(Context inContext) {
        ConnectivityManager cm = (ConnectivityManager) inContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo currentState = cm.getActiveNetworkInfo();
        // Starts as NOT_CONNECTED so that the value survives when no network is active, since
        // getActiveNetworkInfo then returns null.
        ENetworkType networkType = ENetworkType.NOT_CONNECTED;

        if (currentState != null) {
            switch(currentState.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    networkType = ENetworkType.MOBILE;
                    break;

                case ConnectivityManager.TYPE_WIFI:
                    networkType = ENetworkType.WIFI;
                    break;

                // Any other connection type, for example TYPE_ETHERNET, leaves the result at
                // NOT_CONNECTED.
                default:
                    break;
            }
        }

        return networkType;
    }
}
