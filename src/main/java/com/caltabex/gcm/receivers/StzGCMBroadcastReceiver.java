package com.caltabex.gcm.receivers;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * GCM 을 처리할 STZ Intent Service를 연결하기위한 class
 *
 */
public class StzGCMBroadcastReceiver extends GCMBroadcastReceiver {

    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        // Tells the GCM receiver which service to start, by name. The string must match this
        // service's package and class.
        return "com.caltabex.gcm.service.GCMIntentService";
    }

}
