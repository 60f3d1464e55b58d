package com.caltabex.gcm.funtions;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.caltabex.gcm.StzGcmResponseHandler;

import org.json.JSONObject;

/**
 * GCM 등록 시도 함수를 제공한다.
 */
public class GcmRegister {

    private static final String TAG = "GcmRegister";
    /**
     * Read by the GCMIntentService constructor, so it must be assigned before GCM starts that
     * service; register sets it as its first step.
     */
    public static String SENDER_ID = "";
    
    /**
     * 디바이스의 regId를 얻기 위한 등록 함수이다.
     * 
     * @param inContext 현재 context 전달
     * @param inSenderId Google Api Project의 SENDER_ID
     */
    public static void register(Context inContext, String inSenderId) {
        SENDER_ID = inSenderId;
        Log.d(TAG, "GCM Register Start!");
        
        // An empty string means no id is stored. A fresh registration then starts, and its result
        // arrives later in GCMIntentService.onRegistered.
        String tId = GCMRegistrar.getRegistrationId(inContext);

        // 등록된것이 없는 경우
        if (tId.equals("")) {
            Log.d(TAG, "GCM Register - not registered");
            GCMRegistrar.register(inContext, inSenderId);
        } else { // 이미 등록된 경우
            String token = tId;
            Log.d(TAG, "GCM Register - already registered : "+token);
            
            // StzGcmResponseHandler의 onComplete함수를 이 시점에 호출한다.
            if (StzGcmResponseHandler.current != null) {
                try {
                    JSONObject tResult = new JSONObject();
                    tResult.put("status", "1");
                    tResult.put("message", "Success");
                    tResult.put("registration_id", token);
                    // Same JSON shape and code 1 as onRegistered, so the handler sees one form
                    // whether the id is new or cached.
                    StzGcmResponseHandler.current.onComplete(1, tResult);
                    
                    /** 
                     * 어플리케이션 리스타트 대응하도록 pushid를 저장시키도록 함
                     * SharedPreferences를 이용하여 저장해 놓고 필요할때 이용하도록 함.
                     */
                    SharedPreferences sp = inContext.getApplicationContext().getSharedPreferences("androidPush", Context.MODE_PRIVATE);
                    // Same file and key as onRegistered. The id is only saved when a handler is
                    // set.
                    sp.edit().putString("push_id", token).commit();
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
