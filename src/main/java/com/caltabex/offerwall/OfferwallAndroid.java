/*
 * Bridges Unity and the offerwall and analytics SDKs: Unity passes JSON text to
 * sendOfferwallMessageToNative, execute parses it, and process branches on its action field on the
 * UI thread. Replies go back to the Unity object OfferwallResponseHandler through UnitySendMessage
 * as JSON holding the action plus a result or an error. createInstance makes the single static
 * instance, and the INITIALIZE action fills the per-action handler map. The static USER_ID and
 * OFFER_PARAM are set here and read later by the IGAW offerwall activity.
 */
package com.caltabex.offerwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.adbrix.interfaces.ADBrixInterface;
import com.tnkfactory.ad.TnkSession;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OfferwallAndroid {
	// 로그를 확인할 수 있는 TAG
	private static final String TAG = "offerwall.plugin";

	// Unity 인터페이스를 위한 클래스명/함수명 정의
	private static final String UNITY_RESPONSE_CLASS = "OfferwallResponseHandler";
	/**
	 * These method names must match the receiving methods on the Unity object named by
	 * UNITY_RESPONSE_CLASS.
	 */
	private static final String UNITY_RESPONSE_METHOD = "OnOfferwallResponseComplete";
	private static final String UNITY_ERROR_METHOD = "OnOfferwallResponseError";

	// JAVA 플러그인을 위한 내부 리스너 클래스 정의
	private HashMap<String, OfferwallResponseHandler> handlers = new HashMap<String, OfferwallResponseHandler>();
	
	// 라이브러리에서 한 번만 생성한다.
	public static OfferwallAndroid instance = null;	
	
	// OfferwallAndroid 생성자
	public OfferwallAndroid() {		
	}
	
	/**
	 * Creates the shared instance on the first call and keeps it on later calls; the returned
	 * string is a fixed marker, not the instance.
	 */
	public static String createInstance()
	{
		if(instance == null)
		{
			instance = new OfferwallAndroid();
		}
		return "instance";
	}
	
	private void initialize(final Activity inActivity) {		
		// The map is cleared on the calling thread but refilled later on the UI thread, so it
		// stays empty until that Runnable runs.
		handlers.clear();
		inActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Registers one handler per action name; each forwards onComplete to sendSuccess
				// and onError to sendError, tagged with that same name.
				Log.d(TAG, "initialize...");
				Context context = inActivity.getApplicationContext();
				
				// 사용자 지정
				handlers.put("SET_USER", new OfferwallResponseHandler(context) {
					@Override
					public void onComplete(int inStatusCode, JSONObject inResult) {
						sendSuccess("SET_USER", inResult);
					}
					
					@Override
					public void onError(int inStatusCode, JSONObject inResult) {
						sendError("SET_USER", inResult);
					}
				});
				// Offerwall Show
				handlers.put("SHOW_OFFERWALL", new OfferwallResponseHandler(context) {
					@Override
					public void onComplete(int inStatusCode, JSONObject inResult) {
						sendSuccess("SHOW_OFFERWALL", inResult);
					}
					
					@Override
					public void onError(int inStatusCode, JSONObject inResult) {
						sendError("SHOW_OFFERWALL", inResult);
					}
				});
				// 세션 시작
				handlers.put("START_SESSION", new OfferwallResponseHandler(context) {
					@Override
					public void onComplete(int inStatusCode, JSONObject inResult) {
						sendSuccess("START_SESSION", inResult);
					}
					
					@Override
					public void onError(int inStatusCode, JSONObject inResult) {
						sendError("START_SESSION", inResult);
					}
				});
				// 세션 종료
				handlers.put("END_SESSION", new OfferwallResponseHandler(context) {
					@Override
					public void onComplete(int inStatusCode, JSONObject inResult) {
						sendSuccess("END_SESSION", inResult);
					}
					
					@Override
					public void onError(int inStatusCode, JSONObject inResult) {
						sendError("END_SESSION", inResult);
					}
				});
		
				///////////////////////////////////////////////////////////////////////
				// 초기화가 끝나면, UNITY에 성공 메시지를 전송한다
				JSONObject json = new JSONObject();							
				// Sent only after all four handlers are in the map, so an INITIALIZE success in
				// Unity means later handler lookups will find them; the result is an empty object.
				sendSuccess("INITIALIZE", json);
			}
		});
	}

	/**
	 * UNITY로부터 오퍼월 요청을 처리한다
	 * 
	 * @param inActivity
	 * @param inParam
	 */
	public void execute(Activity inActivity, String inParam) {
		// UNITY로부터 JSON 데이터로 전송받으므로, JSON 포맷으로 변환한다.
		JSONObject json;
		try {
			// Malformed JSON throws here; the trace is printed, and nothing is dispatched or
			// reported back to Unity.
			json = new JSONObject(inParam);
			process(inActivity, json);
		} catch (JSONException e) {			
			e.printStackTrace();
		}
	}
	
	/**
	 * UNITY로 성공 결과에 대해 OK 메시지를 보낸다
	 * 
	 * @param inAction
	 * @param inResult
	 */
	public void sendSuccess(String inAction, JSONObject inResult) {
		// For example, action SET_USER with result {"a":1} is sent as
		// {"action":"SET_USER","result":{"a":1}}; a null result leaves out the result key, because
		// org.json removes a key put with null.
		JSONObject json = new JSONObject();
		try {
			json.put("action", inAction);
			json.put("result", inResult);
			sendMessageToUnity(UNITY_RESPONSE_CLASS, UNITY_RESPONSE_METHOD, json.toString());
		} catch (JSONException e) {			
			e.printStackTrace();
		}
	}

	/**
	 * UNITY로 결과에 대해 Error 메시지를 보낸다
	 * 
	 * @param inAction
	 * @param inError
	 */
	public void sendError(String inAction, JSONObject inError) {
		// Same shape as sendSuccess but under the key error, and delivered to the error method, so
		// Unity can tell the two cases apart.
		JSONObject json = new JSONObject();
		try {
			json.put("action", inAction);
			json.put("error", inError);
			sendMessageToUnity(UNITY_RESPONSE_CLASS, UNITY_ERROR_METHOD, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 사용자 아이디
	public static String USER_ID   = null; 
	/**
	 * Both stay null until SET_USER and SHOW_OFFERWALL run; IGAWOfferwallActivity reads them in
	 * its onCreate.
	 */
	public static String OFFER_PARAM   = null;
	
	// UNITY로부터 전송받은 JSON 메시지를 처리한다
	protected void process(final Activity inActivity, final JSONObject inParam) {
		// Command 필드를 읽어서 분기한다
		final String actionName = inParam.optString("action");		
					
		// UI 스레드에서 처리한다		
		inActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 해당 Action으로 현재 핸들러를 지정한다.			
				OfferwallResponseHandler.current = handlers.get(actionName);
				
				// current was just set from the map, so it is null for actions without an entry,
				// such as RETENTION, or for any action before INITIALIZE has refilled the map. A
				// missing action field reads as an empty string and matches no branch.
				if(actionName.equals("FIRST_TIME_EXPERIENCE"))
				{
					String name = inParam.optString("name");
					String param = inParam.optString("param");
					
					// optString returns an empty string when param is absent, so both a missing
					// and an empty param select the one-argument call.
					if(param.length() == 0)
						IgawAdbrix.firstTimeExperience(name);
					else
						IgawAdbrix.firstTimeExperience(name, param);
				}
				else if(actionName.equals("RETENTION"))
				{
					String name = inParam.optString("name");
					String param = inParam.optString("param");
					
					if(param.length() == 0)
						IgawAdbrix.retention(name);
					else
						IgawAdbrix.retention(name, param);
				}
				else if(actionName.equals("IN_APP_PURCHASE"))
				{
					String name = inParam.optString("name");
					String param = inParam.optString("param");
					
					if(param.length() == 0)
						IgawAdbrix.buy(name);
					else
						IgawAdbrix.buy(name, param);				
				}
				else if(actionName.equals("CUSTOM_COHORT"))
				{
					int valueName = inParam.optInt("name");
					String varName = inParam.optString("param");
					
					ADBrixInterface.CohortVariable param;
					// optInt returns 0 for a missing or non-numeric name, which falls to the
					// default COHORT_1, like every value other than 2 or 3.
					switch (valueName) {
					case 1:
						param = ADBrixInterface.CohortVariable.COHORT_1;
						break;
					case 2:
						param = ADBrixInterface.CohortVariable.COHORT_2;
						break;
					case 3:
						param = ADBrixInterface.CohortVariable.COHORT_3;
						break;
					default:
						param = ADBrixInterface.CohortVariable.COHORT_1;
						break;
					}
					
					IgawAdbrix.setCustomCohort(param, varName);
				}
				else if(actionName.equals("SET_USER")) {
					// IGAW 셋팅
					String userId = inParam.optString("userId");
					Log.d(TAG, "set user id");
					// Kept in a static field so IGAWOfferwallActivity can apply the id again when
					// it opens; the same id is also passed to TNK below.
					USER_ID = userId;
					IgawCommon.setUserId(userId);
					
					// TNK 셋팅
					TnkSession.setUserName(inActivity, userId);
				} 
				else if(actionName.equals("SHOW_OFFERWALL")) {								
					String targetName = inParam.optString("targetName");
					String offerParam = inParam.optString("offerParam");
					
					// Must be stored before the activity starts, because IGAWOfferwallActivity
					// checks it for "ALLIN" in onCreate to decide whether to append _ALLIN to the
					// user id.
					OFFER_PARAM = offerParam;
					
					Log.d(TAG, "show offerwall");					
					Intent intent;
					
					// Exact, case-sensitive match: any other targetName, including a missing one,
					// opens the TNK offerwall instead.
					if(targetName.equals("IGAW")) {
						intent = new Intent(inActivity, IGAWOfferwallActivity.class);
					} 
					else {
						intent = new Intent(inActivity, TNKOfferwallActivity.class);
					}					
					inActivity.startActivity(intent);
				}
				else if(actionName.equals("START_SESSION")) {					
					
				}
				else if(actionName.equals("END_SESSION")) {								
					
				}
				else if(actionName.equals("INITIALIZE")) {								
					// initialize posts its own Runnable, so the map refill and the INITIALIZE
					// success message come after this pass ends.
					OfferwallAndroid.this.initialize(inActivity);
				}
			}
		});		
	}

	/**
	 * UNITY로 메시지 전송
	 * 
	 * @param inClass
	 * @param inFunction
	 * @param inMessage
	 */
	public void sendMessageToUnity(final String inClass, final String inFunction, final String inMessage) {
		// Delivers inMessage as a string argument to method inFunction on the Unity object named
		// inClass.
		UnityPlayer.UnitySendMessage(inClass, inFunction, inMessage);
	}
	
	
	public void sendOfferwallMessageToNative(String json) {
		// Unity's current activity hosts the UI-thread work and starts the offerwall activities.
		final Activity inActivity = UnityPlayer.currentActivity;
		execute(inActivity, json);
	}
}
