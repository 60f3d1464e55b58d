package com.caltabex.gcm.funtions;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

public class GcmRegisterComplete {

    /**
     * GCM 등록이 서버에 완료된 상태로 설정한다.
     * 
     * @param inContext 현재 context 전달
     */
    public static void complete(Context inContext) {
        // Records in GCMRegistrar's own state that the id has reached the app server.
        GCMRegistrar.setRegisteredOnServer(inContext, true);
    }
}
