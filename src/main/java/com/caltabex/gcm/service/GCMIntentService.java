/*
 * Handles the GCM callbacks for the app and turns each received push message into a status-bar
 * notification and, at times, a custom toast. On registration it hands a success JSON object with
 * the registration id to StzGcmResponseHandler.current and saves the id in the "androidPush"
 * preferences; on a GCM error it hands over a failure object instead. onMessage reads the message
 * fields from the intent extras, fills in defaults, and passes them to setNotification, which
 * builds and posts the notification. Messages that carry a notification id are stored in a second
 * preferences file whose entry count serves as the badge number, read by getSavedMessage, grown by
 * putSavedMessage and cleared by removeAllSavedMessage. Images are fetched over HTTP: for the
 * notification on the calling thread, and for the toast in an AsyncTask started from a Handler.
 */
package com.caltabex.gcm.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;
import com.caltabex.gcm.StzGcmResponseHandler;
import com.caltabex.gcm.funtions.GcmRegister;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * GCMBaseIntentService calls the overridden on* methods below; the private helpers and
 * DisplayToast are reached only from onMessage.
 */
public class GCMIntentService extends GCMBaseIntentService {

    private static final String TAG = "GCMIntentService";
    /**
     * Preferences file with one entry per notification shown with a notification id; each key is
     * the running count ("1", "2", ...) and each value is that message text, so the number of
     * entries is the current badge count.
     */
    private static final String PUSH_SHARED_PREF_TAG = "stz_saved_push";

    /**
     * The sender id is read from the static field that GcmRegister.register assigns, so that call
     * must run in this process first for the field to hold the project's id.
     */
    public GCMIntentService() {
        super(GcmRegister.SENDER_ID);
    }
    
    // Handler
    private Handler handler = new Handler() {

        // Nothing is handled here; the handler is used only to post DisplayToast runnables. It is
        // created with the service instance and so is bound to the Looper of the thread that
        // constructed the service.
        @Override
        public void handleMessage(Message msg) {
        }
    };
    
    /**
     * GCM 등록 성공하였을 경우 호출
     */
    @Override
    protected void onRegistered(Context context, String registrationId) {
        // On a fresh registration, reports the same result shape as GcmRegister's
        // already-registered path: status "1", message "Success" and the registration id, passed
        // to onComplete with code 1.
        Log.i(TAG, "Device registered: regId = " + registrationId);
        
        if (StzGcmResponseHandler.current != null) {
            try {
                JSONObject tResult = new JSONObject();
                tResult.put("status", "1");
                tResult.put("message", "Success");
                tResult.put("registration_id", registrationId);
                StzGcmResponseHandler.current.onComplete(1, tResult);
                
                /** 
                 * push id 를 저장시켜 놓음
                 * SharedPreferences를 이용하여 저장해 놓고 필요할때 이용하도록 함.
                 */
                SharedPreferences sp = context.getApplicationContext().getSharedPreferences("androidPush", Context.MODE_PRIVATE);
                // The id is saved only when a response handler is set, and only after onComplete
                // returns; if onComplete throws, the catch below skips the save.
                sp.edit().putString("push_id", registrationId).commit();
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * GCM 등록 해지하였을 경우 호출
     */
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
    }

    /**
     * GCM 메시지 수신하였을 경우 호출 
     */
    @Override
    protected void onMessage(Context context, Intent intent) {
        // Takes the message text from the intent extras; nothing is shown when no usable text is
        // found.
        Log.i(TAG, "Received message");
        
        try {
            // 보낸 사람 문자열 (absent: empty)
            String tSender = intent.hasExtra("sender") ? intent.getStringExtra("sender") : "";
            // The text comes from the "msg" extra, and from "message" only when "msg" is absent or
            // empty.
            String tMsg = "";

            /*
             * 미리 정해진 키를 가져와서 message 값을 파싱한다.
             */
            // 1번째 키 값을 시도
            if (intent.hasExtra("msg")) {
                tMsg = intent.getStringExtra("msg");
            } else {
                tMsg = "";
            }

            // 2번째 키값을 시도
            if ("".equals(tMsg)) {
                if (intent.hasExtra("message")) {
                    tMsg = intent.getStringExtra("message");
                } else {
                    tMsg = "";
                }
            }

            /*
             *  메시지를 제대로 얻어오지 못하였을 경우, 즉 키값이 다를 경우 메시지를 제대로 처리할 수 없음, 아무작업하지 않음
             */
            if ("".equals(tMsg)) {
                // Neither key gave text, so no notification or toast is produced.
                Log.e(TAG, "Empty message");
            } else {
                // 진동 키값
                String tIsVibrated = intent.getStringExtra("is_vibrated");

                // 푸시알림 사운드 경로
                String tSoundPath = intent.getStringExtra("sound_path");
                
                // 토스트에 붙일 이미지 URL
                String pImageUrl = intent.getStringExtra("image_url");
                
                // Each of these is filled from its extra when present, otherwise from a default:
                // mostly the empty string, with fixed fallbacks for the package name and the icon
                // name.
                String tAppParam;
                String tTitle;
                String tNotificationId;
                String pShowToast;
                String pAppPkgName;
                String pLargeImageUrl;
                String pLargePictureStyleUrl;
                String pIconName;
                String tTitleColor;
                String tTextColor;
                
                // 메인 액티비티에 전달할 파라미터
                if (intent.hasExtra("app_param")) {
                    tAppParam = intent.getStringExtra("app_param");
                } else {
                    tAppParam = "";
                }

                // 제목
                if (intent.hasExtra("title")) {
                    tTitle = intent.getStringExtra("title");
                } else {
                    tTitle = "";
                }

                /*
                 * 어플리케이션의 앱배지 갱신하기 위한 키값
                 */
                if (intent.hasExtra("noti_id")) {
                    // A value other than "0" or "" makes setNotification reuse this number as the
                    // notification id and count the message toward the badge.
                    tNotificationId = intent.getStringExtra("noti_id");
                } else {
                    tNotificationId = "";
                }
                
                // 강제로 토스트를 뿌린다면 아래의 변수를 참고
                if (intent.hasExtra("show_toast")) {
                    pShowToast = intent.getStringExtra("show_toast");
                } else {
                    pShowToast = "";
                }
                
                /*
                 * 실행중인지 확인할 어플리케이션의 패키지 명
                 */
                if (intent.hasExtra("app_pkg_name")) {
                    pAppPkgName = intent.getStringExtra("app_pkg_name");
                } else {
                    // The fallback is matched by substring in isGameRunning, so it needs only to
                    // appear in the running task's top activity name.
                    pAppPkgName = "anipang";
                }
                
                /*
                 * 노티의 큰 아이콘으로 서버에서 로드할 이미지 URL
                 */
                if (intent.hasExtra("large_image_url")) {
                    pLargeImageUrl = intent.getStringExtra("large_image_url");
                } else {
                    pLargeImageUrl = "";
                }
                
                /*
                 * Android 4.1 이상에서의 BigPictureStyle 을 적용하기 위한 이미지 URL
                 */
                if (intent.hasExtra("large_picture_url")) {
                    pLargePictureStyleUrl = intent.getStringExtra("large_picture_url");
                } else {
                    pLargePictureStyleUrl = "";
                }
                
                /*
                 * 여러개의 노티마다 해당 icon 값이 다르게 들어와야 할때 사용하는 drawable 이름
                 */
                if (intent.hasExtra("icon_name")) {
                    pIconName = intent.getStringExtra("icon_name");
                } else {
                    // The "icon" default applies when the extra is missing; setNotification turns
                    // an extra that is present but empty into "app_icon".
                    pIconName = "icon";
                }

                /*
                 * 노티에 쓰이는 큰 글씨(제목) 색상
                 */
                if (intent.hasExtra("title_color")) {
                    tTitleColor = intent.getStringExtra("title_color");
                } else {
                    tTitleColor = "";
                }

                /*
                 *  노티에 쓰이는 작은 글씨(내용) 색상
                 */
                if (intent.hasExtra("text_color")) {
                    tTextColor = intent.getStringExtra("text_color");
                } else {
                    tTextColor = "";
                }

                // The sender is logged under the "title" label; the real title goes separately to
                // setNotification.
                Log.i(TAG, "Received message title:"+tSender+"  msg:"+tMsg);

                // setNotification, parameter: context, title, msg
                setNotification(context, tTitle, tSender, tMsg, tIsVibrated, tSoundPath, tAppParam, tNotificationId, pIconName, pLargeImageUrl, pLargePictureStyleUrl, tTitleColor, tTextColor);
                
                // 강제로 토스트 메시지 사용이거나 혹은 현재 앱이 실행중이 아닌 경우 토스트를 띄운다.
                if ("1".equals(pShowToast) || !isGameRunning(pAppPkgName)) {
                    // Reached when show_toast is "1", or when no running task's top activity
                    // contains the package name. Its own catch keeps a toast failure from being
                    // logged as a message failure.
                    try {
                        showToast(tSender, tMsg, pImageUrl, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            // Failures while reading extras end up here and are only logged; setNotification
            // catches and logs its own failures.
            Log.e(TAG, "[onMessage] Exception : " + ex.getMessage());
        }
    }
    
    // 게임 플레이중인지 아닌지 판별하기 위한 함수(실행중인 태스크의 탑 액티비티에 패키지 명이 포함되어 있는지 체크)
    private boolean isGameRunning(String appPkgName) {
        // Scans every running task; the first task whose top activity's component string contains
        // appPkgName makes the result true.
        boolean isGameRunning = false;

        ActivityManager am = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);  
        // Integer.MAX_VALUE asks for as many tasks as the system will return.
        List<ActivityManager.RunningTaskInfo> services = am.getRunningTasks(Integer.MAX_VALUE);
        for (int i = 0; i < services.size(); i++) {
            // check top activity
            if (services.get(i).topActivity.toString().contains(appPkgName)) {
                isGameRunning = true;
                break;
            }
        }

        return isGameRunning;
    }
    
    // 토스트를 띄우기 위한 함수
    private void showToast(String sender, String message, String imageUrl, Context context) {
        // Posting moves the toast work onto the handler's thread, where DisplayToast starts an
        // AsyncTask for the image download.
        handler.post(new DisplayToast(sender, message, imageUrl, context));
    }
    
    /**
     * GCM 메시지가 지워졌을 경우 호출
     */
    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
    }

    /**
     * GCM 에러 발생한 경우 호출 
     */
    @Override
    public void onError(Context context, String errorId) {
        // Reports failure with status "0", message "Fail", an empty registration id and the GCM
        // error id, passed to onError with code 0.
        Log.i(TAG, "Received error: " + errorId);
        
        if (StzGcmResponseHandler.current != null) {
            try {
                JSONObject tResult = new JSONObject();
                tResult.put("status", "0");
                tResult.put("message", "Fail");
                tResult.put("registration_id", "");
                tResult.put("error", errorId);
                StzGcmResponseHandler.current.onError(0, tResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * GCM 에러를 반환 했을 경우 호출
     */
    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i(TAG, "Received recoverable error: " + errorId);
        // Defers to the base class, whose return value decides whether GCM retries.
        return super.onRecoverableError(context, errorId);
    }
    
    /**
     * Builds and posts one notification. Every failure inside, such as a missing activity class, a
     * bad number or colour, or a missing drawable, is caught at the end, and nothing is posted.
     */
    @SuppressLint("NewApi")
    private void setNotification(Context context, String title, String sender, String newMessage, String pIsVibrated, String pSoundPath, String pAppParam, String pNotiId, String pIconName, String pLargeImageUrl, String pLargePictureStyleUrl, 
            String pTitleColor, String pTextColor) {

        Notification notification = null;
        
        PackageManager pm;
        PackageInfo info;

        // The ringer mode is checked later to choose between vibration and a sound.
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String appIconName = pIconName;
            // An empty icon name falls back to the drawable named "app_icon".
            if (appIconName.equals("")) {
                appIconName = "app_icon";
            }
            
            // getIdentifier returns 0 when no drawable has this name.
            int id = getResources().getIdentifier(appIconName, "drawable", getPackageName());

            if ("".equals(title)) {
                // An empty title is replaced by the app's label from the package manager.
                title = getAppName(context);
            }

            pm = getPackageManager();
            // The activity to open is MainActivity in the package with its last segment removed:
            // "com.example.game.app" gives class "com.example.game.MainActivity". A package name
            // without a dot makes substring throw, and nothing is posted.
            info = pm.getPackageInfo(getPackageName(), 0);
            String pkgName = info.packageName;

            // 패키지 명의 마지막 부분을 제외한 경로의 MainActivity 를 연다.
            pkgName = pkgName.substring(0, pkgName.lastIndexOf("."));
            Class<?> cls = Class.forName(pkgName + ".MainActivity");

            Intent notificationIntent = new Intent(context, cls);

            // The app_param extra is passed through to the activity unchanged.
            notificationIntent.putExtra("app_param", pAppParam);

            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // With request code 0 and FLAG_UPDATE_CURRENT, each notification shares one
            // PendingIntent, so its app_param extra is replaced by the latest message's value.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Bitmap bitmap = null;
            
            // 기본 변수들 생성
            int notificationId = 0;
            // notificationId stays 0 until a noti_id is given or a random id is chosen; badge
            // holds the count of earlier saved messages; showBadge drops to 0 when a random id is
            // used.
            int badge = 0;
            int showBadge = 1;
            HashMap<String, String> pushMap = null;
            String oldMessage = "";
            
            
            // Android 4.1 이상의 경우에는 빅스타일 푸시 알림을 만들어 준다.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                // On API 15 and below only the plain constructor is used, so notificationId stays
                // 0, and the random-id branch below always runs and sets the content.
                notification = new Notification(id, newMessage, System.currentTimeMillis());
            } else {
                
                // 작은 아이콘 Id 얻기 : Versioning Check
                int smallIconId = getSmallAppIconId(id);
                
                // NotificationBuilder NotificationStyle 모두 적용 가능하도록
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setContentIntent(contentIntent)
                    .setContentTitle(title)
                    .setContentText(newMessage)
                    .setTicker(title)
                    .setSmallIcon(smallIconId);
                
                // 노티 ID 가 없는 경우에는 저장된 메시지를 사용하지 않는다.
                if ("0".equals(pNotiId) || "".equals(pNotiId)) {
                    
                } else {
                    // For a message with noti_id "7" and two saved entries, badge becomes 2, the
                    // builder number 3, and the notification id 7. A non-numeric noti_id makes
                    // parseInt throw, and nothing is posted.
                    pushMap = getSavedMessage();
                    if (pushMap != null) {
                        badge = Integer.parseInt(pushMap.get("badge"));
                        oldMessage = pushMap.get("msg");
                    }
                    notificationId = Integer.parseInt(pNotiId);
                    builder.setNumber(badge+1);
                }
                
                // 이미지 다운로드를 현재 스레드에서 허용한다.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                // The permissive policy lets getBitmapFromURL make network calls on this thread
                // without StrictMode stopping them.
                StrictMode.setThreadPolicy(policy);
                
                if (!pLargeImageUrl.equals("")) {
                    // The large icon comes from the URL when one is given; when the download
                    // fails, bitmap stays null and no large icon is set.
                    Log.d(TAG, "GCMIntentService.setLargeIcon = " + pLargeImageUrl);
                    
                    // Notification.setLargeIcon(Bitmap Type)
                    bitmap = getBitmapFromURL(pLargeImageUrl);
                    if (bitmap != null) {
                        builder.setLargeIcon(bitmap);
                    }
                } else {
                    // Without a URL the app icon drawable is used, and the cast requires it to be
                    // a BitmapDrawable.
                    bitmap = ((BitmapDrawable)getResources().getDrawable(id)).getBitmap();
                    
                    if (bitmap != null) {
                        builder.setLargeIcon(bitmap);
                    }
                }

                // BigPictureStyle 또는 BigTextStyle 적용
                if (!pLargePictureStyleUrl.equals("")) {
                    
                    // Notification.BigPictureStyle.bigPicture(Bitmap Type)
                    Bitmap lpbitmap = getBitmapFromURL(pLargePictureStyleUrl); 
                    
                    Log.d(TAG, "GCMIntentService.setBigPictureStyle = " + pLargePictureStyleUrl);
                    
                    if (lpbitmap != null) {
                        // The downloaded picture becomes the expanded view through
                        // BigPictureStyle.
                        notification = new NotificationCompat.BigPictureStyle(builder)
                            .bigPicture(lpbitmap)
                            .build();
                    } else {
                        // The picture could not be loaded: the plain notification is posted.
                        notification = builder.build();
                    }
                } else {
                    // The expanded text is the new message followed by the earlier saved ones:
                    // "Hi" with saved text "A\nB\n" gives "Hi\nA\nB\n".
                    notification = new NotificationCompat.BigTextStyle(builder)
                        .bigText(newMessage + "\n" + oldMessage)
                        .build();
                }
                
            }
            
            // 자동으로 취소하도록 함
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            
            // sound path 설정
            if (pSoundPath != null && !pSoundPath.equals("")) {
                // A sound path is used only when the ringer is not in vibrate mode; in vibrate
                // mode the notification vibrates instead. A path to a missing file falls back to
                // the default sound.
                if (AudioManager.RINGER_MODE_VIBRATE == am.getRingerMode()) {
                    // 진동모드
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                } else {
                    File soundFile = new File(pSoundPath);
                    if (soundFile.exists()) {
                        notification.sound = Uri.parse(pSoundPath);
                        notification.audioStreamType = AudioManager.STREAM_NOTIFICATION;
                    } else {
                        notification.defaults |= Notification.DEFAULT_SOUND;
                    }
                }
            }
            
            // 진동설정
            if ("1".equals(pIsVibrated)) {
                // The is_vibrated extra adds vibration when it is "1", on top of any sound
                // setting.
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            } 
            
            // 랜덤값 생성
            if (notificationId == 0) {
                // Without a notification id, the message is not counted for the badge, gets an id
                // in 0..999999, and has its content set through setLatestEventInfo.
                showBadge = 0;
                Random rand = new Random();
                notificationId = rand.nextInt(1000000);
                notification.setLatestEventInfo(context, title, newMessage, contentIntent);
                
            } 
            
            // 색상이 지정된 경우 버전이 높을때만 커스톰뷰를 설정한다.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                // The custom layout is used only above API 15 and only when a title or text colour
                // is given, and it replaces the content view set earlier.
                if (!pTitleColor.equals("") || !pTextColor.equals("")) {
                    RemoteViews contentView = new RemoteViews(getPackageName(), getResources().getIdentifier("a_stz_notification", "layout", getPackageName()));

                    // 아이콘 설정
                    if (bitmap != null) {
                        // The large-icon bitmap is scaled to 90 by 90 pixels for the layout's
                        // image view; without a bitmap the drawable id is used.
                        Bitmap smallPic = Bitmap.createScaledBitmap(bitmap, 90, 90, true);
                        contentView.setImageViewBitmap(getResources().getIdentifier("a_stz_notification_image", "id", getPackageName()), smallPic);
                        
                    } else {
                        contentView.setImageViewResource(getResources().getIdentifier("a_stz_notification_image", "id", getPackageName()), id);
                    }
                    
                    // 제목 넣기
                    contentView.setTextViewText(getResources().getIdentifier("a_stz_notification_title", "id", getPackageName()), title);
                    
                    // 제목 색 넣음
                    if (!pTitleColor.equals("")) {
                        // Color.parseColor accepts forms such as "#RRGGBB"; an unparsable value
                        // throws, and nothing is posted.
                        contentView.setTextColor(getResources().getIdentifier("a_stz_notification_title", "id", getPackageName()), Color.parseColor(pTitleColor));
                    }
                    
                    // 밑에 내용 텍스트 세팅
                    contentView.setTextViewText(getResources().getIdentifier("a_stz_notification_text", "id", getPackageName()), newMessage);
                    
                    // 내용 글씨 색깔
                    if (!pTextColor.equals("")) {
                        contentView.setTextColor(getResources().getIdentifier("a_stz_notification_text", "id", getPackageName()), Color.parseColor(pTextColor));
                    }
                    
                    if (showBadge == 1) {
                        // 앱뱃찌 붙이는 작업
                        contentView.setTextViewText(getResources().getIdentifier("a_stz_notification_badge_text", "id", getPackageName()), (badge + 1) + "+");
                        contentView.setImageViewResource(getResources().getIdentifier("a_stz_notification_image2", "id", getPackageName()), id);
                        
                    } else {
                        // 앱 뱃찌 처리하지 말아야 할 경우에는 두개의 앱뱃찌 관련된 view 를 감추도록 한다.
                        contentView.setViewVisibility(getResources().getIdentifier("a_stz_notification_badge_text", "id", getPackageName()), View.GONE);
                        // Both badge views are hidden when the message is not counted.
                        contentView.setViewVisibility(getResources().getIdentifier("a_stz_notification_image2", "id", getPackageName()), View.GONE);
                    }
                    
                    // 시간 세팅
                    contentView.setLong(getResources().getIdentifier("a_stz_notification_time", "id", getPackageName()), "setTime", Calendar.getInstance().getTimeInMillis());
                    
                    // 세팅한 뷰를 집어넣음
                    notification.contentView = contentView;
                }
            }
            
            // The fixed tag plus the id identify the notification, so a later message with the
            // same noti_id replaces this one.
            notificationManager.notify("caltabex", notificationId, notification);
            
            
            // 앱뱃찌 변경하는 부분
            if (showBadge == 1) {
                // Stores the message under the new count as its key: with two saved entries it
                // goes under "3", and the next getSavedMessage counts 3.
                putSavedMessage(badge + 1, newMessage);
            }
            // Runs even when the message was not counted; then badge is 0, so the broadcast count
            // is 1.
            resetAppBadge(context, badge+1);
            
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "[setNotification] Exception : " + e.getMessage());
        }
    }
    
    // getSmallAppIconId : Android 5.0 이상의 경우
    private int getSmallAppIconId(int id) {
        
        // On API 21 and up the small icon becomes the drawable named "icon_small_noti_white" (0 if
        // absent); below that the given id is returned unchanged.
        boolean isAfter5 = false;
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isAfter5 = true;
        }
        
        if (isAfter5) {
            // Android 5.0 이상의 경우에는 흰색 스몰아이콘을 사용한다.
            id = getResources().getIdentifier("icon_small_noti_white", "drawable", getPackageName());
        } 
        
        return id;
    }
    
    // app name 얻기
    private String getAppName(Context context) {
        // Stays empty if the package lookup fails. A styled label gives its plain text.
        String appName = "";
        // If the package lookup throws NameNotFoundException, the empty name is returned.
        try {
            PackageManager pm = context.getPackageManager();
            String pkgName = context.getPackageName();

            ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
            if (ai != null) {
                appName = pm.getApplicationLabel(ai).toString();
            }

        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }

        return appName;
    }
    
    
    // 이미지 bitmap 변경
    public Bitmap getBitmapFromURL(String strURL) {
        // Returns null when the URL cannot be opened or read (MalformedURLException is an
        // IOException) or when the data does not decode as an image.
        Bitmap myBitmap = null;

        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return myBitmap;
    }
    
    private HashMap<String, String> getSavedMessage() {
        int i = 0;
        // Builds the saved state from the preferences file: the entry count and all message values
        // joined, each followed by "\n".
        SharedPreferences sp = getApplicationContext().getSharedPreferences(PUSH_SHARED_PREF_TAG, Context.MODE_PRIVATE);
        Collection<?> col = sp.getAll().values();
        Iterator<?> iter = col.iterator();
        
        StringBuffer sb = new StringBuffer("");
        while (iter.hasNext()) {
            // Every value is cast to String, since putSavedMessage stores only strings in this
            // file.
            sb.append((String)iter.next()).append("\n");
            i++;
        }
        
        HashMap<String, String> m;
        
        // Null signals no saved messages, so setNotification keeps badge at 0 and the old-message
        // text empty. Two entries "A" and "B" give badge "2" and msg "A\nB\n", in the order getAll
        // yields them.
        if (i == 0) {
            m = null;
        } else {
            m = new HashMap<String, String>();
            m.put("badge", i+"");
            m.put("msg", sb.toString());
        }
        
        return m;
    }
    
    private void putSavedMessage(int tag, String msg) {
        SharedPreferences sp = getApplicationContext().getSharedPreferences(PUSH_SHARED_PREF_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        // The key is the count as a string, so tag 3 writes key "3"; an existing key with that
        // number is overwritten.
        spe.putString(tag+"", msg);
        spe.commit();
        
    }
    
    public static void resetAppBadge(final Context context, final int badge) {
        // A null context or a negative count does nothing; any failure while broadcasting is
        // swallowed.
        if (context != null && badge >= 0) {
            try {
                String packageName = context.getPackageName();
                // The activity named here is MainActivity in the full package, unlike
                // setNotification, which drops the last package segment.
                String activityName = packageName + ".MainActivity";

                Log.d("toz", "==== show app badge - pn : " + packageName + ", cn : " + activityName + ", badge : " + badge);

                // Sends the count with the package and class name as extras of a
                // BADGE_COUNT_UPDATE broadcast.
                Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                intent.putExtra("badge_count", badge);
                intent.putExtra("badge_count_package_name", packageName);
                intent.putExtra("badge_count_class_name", activityName);
                context.sendBroadcast(intent);
                
            } catch (Exception e) {
                // do nothing
            }
        }
    }
    
    public static void removeAllSavedMessage(Context context) {
        // Clearing the file resets the count, so the next notification with an id shows badge 1
        // and is saved under key "1"; the broadcast sets the badge to 0.
        SharedPreferences sp = context.getSharedPreferences(PUSH_SHARED_PREF_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.clear();
        spe.commit();
        
        resetAppBadge(context, 0);
        
    }
    
    // Toast
    private class DisplayToast implements Runnable {

        /**
         * Toast view with the sender, the message and an optional image; the image is fetched in
         * doInBackground and the view is built in onPostExecute.
         */
        Toast mToast = null;
        String sender;
        String message;
        String imageUrl;
        Context context;

        public DisplayToast(String sender, String message, String imageUrl, Context context) {
            this.sender = sender;
            this.message = message;
            this.imageUrl = imageUrl;
            this.context = context;
        }

        @Override
        public void run() {
            // The download runs in doInBackground, and the toast is built and shown in
            // onPostExecute.
            AsyncTask<Void, Integer, Bitmap> at = new AsyncTask<Void, Integer, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    Bitmap bm = null;
                    // No URL, or an empty one, leaves the bitmap null, so the default profile
                    // image is shown.
                    if (imageUrl != null && !imageUrl.equals("")) {
                        bm = loadImage(imageUrl);
                    }
                    return bm;
                }

                @Override
                protected void onPostExecute(Bitmap bm) {
                    mToast = new Toast(getApplicationContext());
                    
                    /*
                     * 각종 리소스들을 resource id 를 이름으로 직접 가져온다. 
                     * gcm 은 라이브러리 영역이기에 "R." 대신 모든 리소스를 이름을 기반으로 사용한다.
                     */
                    Resources res = getResources();
                    // Layout and view ids are looked up by name at run time rather than through
                    // generated constants.
                    int toastLayoutId = res.getIdentifier("toast", "layout", getPackageName());
                    int toastImageId = res.getIdentifier("image_toast", "id", getPackageName());
                    int toastSenderId = res.getIdentifier("text_sender", "id", getPackageName());
                    int toastTextViewId = res.getIdentifier("text_toast", "id", getPackageName());
                    
                    LinearLayout toastViewLayout = (LinearLayout) View.inflate(getApplicationContext(), toastLayoutId, null);

                    ImageView image = (ImageView) toastViewLayout.findViewById(toastImageId);

                    if (bm == null) {
                        int defaultImageId = res.getIdentifier("toast_default_profile_image", "drawable", getPackageName());
                        image.setImageResource(defaultImageId);
                    } else {
                        image.setImageBitmap(bm);
                    }

                    // sender가 너무길면 ellipse 처리를 위해
                    int senderLength = sender.length();
                    // Senders longer than 12 characters are cut to their first 10 plus "..": a
                    // 15-character name becomes 12 characters.
                    int maxSenderLength = 12; // 닉네임 최대 길이
                    TextView tv = (TextView) toastViewLayout.findViewById(toastSenderId);
                    if (senderLength > maxSenderLength) {
                        sender = sender.substring(0, 10) + "..";
                    }
                    tv.setText(sender);

                    TextView text = (TextView) toastViewLayout.findViewById(toastTextViewId);
                    text.setText(message);

                    mToast.setView(toastViewLayout);
                    // The toast is centred on screen and uses the long duration.
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.setDuration(Toast.LENGTH_LONG);
                    mToast.show();
                }
            };
            
            at.execute();
        }
        
        private Bitmap loadImage(String imagePath) {
            InputStream stream;
            // The stream is closed only when the connection returned one; decoding errors are not
            // caught here.
            stream = openHttpConnection(imagePath);
            Bitmap bm = BitmapFactory.decodeStream(stream);
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return bm;
        }
        
        private InputStream openHttpConnection(String imagePath) {
            InputStream in = null;
            // Returns a stream only for an HTTP 200 response; any other status, a bad URL or an
            // I/O error gives null after logging.
            int response = -1;

            URL url;
            try {
                url = new URL(imagePath);

                HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
                httpConn.setRequestMethod("GET");
                httpConn.connect();

                response = httpConn.getResponseCode();
                if (response == HttpURLConnection.HTTP_OK) {
                    in = httpConn.getInputStream();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return in;
        }
    }
}
