/*
 * Bridges JSON commands from Unity to the purchase code and returns results through
 * UnityPlayer.UnitySendMessage. execute parses a command, then process on the UI thread picks the
 * handler registered for the action. It then initializes, starts Payment, reports stored purchase
 * data or clears storage. Only INITIALIZE creates the PURCHASE and CHECK_UNFINISHED_PAYMENT
 * handlers, so commands sent before it produce no report.
 */
package com.caltabex.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.caltabex.iap.util.StorageUtil;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentAndroid {
	private static final String TAG = PaymentAndroid.class.toString();
	private static Activity  _mainActivity = null;
	public  static PaymentAndroid instance = null;
	private HashMap<String, PaymentResponseHandler> handlers = new HashMap<String, PaymentResponseHandler>();
	
	private static final String	UNITY_RESPONSE_CLASS = "PaymentResponseHandler";
	private static final String	UNITY_RESPONSE_METHOD = "OnPaymentResponseComplete";
	private static final String	UNITY_ERROR_METHOD = "OnPaymentResponseError";
	
	/**
	 * Must run before sendPaymentMessageToNative, which uses the stored activity. A later call
	 * replaces the activity but keeps the first instance and its handlers.
	 */
	public static String createInstance(Activity inActivity) {
		_mainActivity = inActivity;
		if (instance == null) {
			instance = new PaymentAndroid();
		}
		return "instance";
	}
	
	public void sendPaymentMessageToNative(String params) {
		execute(_mainActivity, params);
	}
	
	/////////////////////////////////////
	
	protected void process(final Activity inActivity, final JSONObject inParam) {
		// A missing key gives an empty string, which matches no branch, so the command does
		// nothing.
		final String actionName = inParam.optString(PaymentStringKey.action);
		inActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Actions without a registered handler, such as INITIALIZE and CLEAR_HISTORY, set
				// the static to null.
				Payment.responseHandler = handlers.get(actionName);
				// 초기화
				if(actionName.equals(PaymentStringKey.Action.INITIALIZE)) {
					initialize(inActivity);
				} 
				// 구매 실행 
				else if(actionName.equals(PaymentStringKey.Action.PURCHASE)) {
					String prodId = inParam.optString(PaymentStringKey.ITEM_ID);
					// 결제 화면 
					try { 
						Intent intent = new Intent(inActivity, Payment.class);
						intent.putExtra(PaymentStringKey.ITEM_ID, prodId);
						intent.putExtra("payload", ""); // the developerPayload
						inActivity.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} 

				else if (actionName.equals(PaymentStringKey.Action.CHECK_UNFINISHED_PAYMENT)) {
					Map<String, ?> map = StorageUtil.getAllData(inActivity);
					String signedData = "";
					String signature = "";
					// With nothing stored, both fields stay empty strings and the report is still
					// SUCCEEDED.
					if (map.get(PaymentStringKey.SIGNED_DATA) != null) {
						signedData = (String)map.get(PaymentStringKey.SIGNED_DATA);
						signature = (String)map.get(PaymentStringKey.SIGNATURE);
					}
					
					if (Payment.responseHandler != null) {
						// unity method call start
						try {
							JSONObject json = new JSONObject();
							json.put(PaymentStringKey.SIGNATURE, signature);
							json.put(PaymentStringKey.SIGNED_DATA, signedData);
							// The registered handler forwards this to Unity under the
							// CHECK_UNFINISHED_PAYMENT action name.
							Payment.responseHandler.onComplete(PaymentStatus.SUCCEEDED, json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// unity method call stop 
						Payment.responseHandler = null;
					} 
					
				} 
				else if(actionName.equals(PaymentStringKey.Action.CLEAR_HISTORY)) {
					// No report is sent for this action.
					StorageUtil.clearData(inActivity);
				}

			}
		});
	}
	
	private void initialize(final Activity inActivity) {
		
		// Clearing leaves exactly the two handlers below after each INITIALIZE.
		handlers.clear();
		// process already runs on the UI thread, where runOnUiThread executes the Runnable at
		// once, so the handlers exist when initialize returns.
		inActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "initialize...");
				final Context context = inActivity.getApplicationContext();
				
				// PURCHASE action handler.
				handlers.put(PaymentStringKey.Action.PURCHASE, new PaymentResponseHandler(context) {
					@Override
					public void onStart() {
						super.onStart();
					}
					
					@Override
					public void onComplete(int status, JSONObject result) {
						sendSuccess(PaymentStringKey.Action.PURCHASE, result);
					}
					@Override
					public void onError(int status, JSONObject result) {
						sendError(PaymentStringKey.Action.PURCHASE, result);
					}
					
				});
				
				// CHECK_UNFINISHED_PAYMENT action handler.
				handlers.put(PaymentStringKey.Action.CHECK_UNFINISHED_PAYMENT, new PaymentResponseHandler(context) {
					@Override
					public void onStart() {
						super.onStart();
					}
					@Override
					public void onComplete(int status, JSONObject result) {
						sendSuccess(PaymentStringKey.Action.CHECK_UNFINISHED_PAYMENT, result);
					}
					@Override
					public void onError(int status, JSONObject result) {
						sendError(PaymentStringKey.Action.CHECK_UNFINISHED_PAYMENT, result);
					}
				});
				
				
				// A null result makes put drop the result key, so Unity receives only the action
				// name.
				sendSuccess(PaymentStringKey.Action.INITIALIZE, null);
				
			}
		});
		
	}

	/////////////////////////////////////
	public void execute(final Activity inActivity, String inParam) {
		
		try {
			JSONObject json = new JSONObject(inParam);
			process(inActivity, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends {"action": name, "result": object} to the success method of the Unity object named
	 * UNITY_RESPONSE_CLASS.
	 */
	public void sendSuccess(String inAction, JSONObject inResult) {
		JSONObject out = new JSONObject();

		try {
			out.put(PaymentStringKey.action, inAction);
			out.put(PaymentStringKey.result, inResult);

			UnityPlayer.UnitySendMessage(UNITY_RESPONSE_CLASS, UNITY_RESPONSE_METHOD, out.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same shape as sendSuccess, but under the error key and sent to the error method.
	 */
	public void sendError(String inAction, JSONObject inError) {
		JSONObject out = new JSONObject();

		try {
			out.put(PaymentStringKey.action, inAction);
			out.put(PaymentStringKey.error, inError);

			UnityPlayer.UnitySendMessage(UNITY_RESPONSE_CLASS, UNITY_ERROR_METHOD, out.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Payment.onActivityResult calls this for results the billing helper does not claim.
	 */
	public void activityResult(Activity inActivity, int inRequestCode, int inResultCode, Intent inData) {

	}
}
