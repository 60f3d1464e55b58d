/*
 * Bridges Unity and the Kakao SDK: Unity hands in a JSON request, which is dispatched on the UI
 * thread by its "action" name to an STZKakao call. INITIALIZE has to come first. It registers one
 * response handler per action in _handlers, sets up KakaoSDK and reports the session state. Before
 * each request, the matching handler is placed in KakaoResponseHandler.current. Handlers and
 * sendSuccess/sendError wrap results as {"action":..., "result"|"error":...} and send them to
 * Unity's KakaoResponseHandler object.
 */
package com.caltabex.kakao;

import android.app.Activity;
import android.content.Context;

import com.kakao.auth.ApprovalType;
import com.kakao.auth.AuthType;
import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.ISessionConfig;
import com.kakao.auth.KakaoAdapter;
import com.kakao.auth.KakaoSDK;
import com.kakao.auth.Session;
import com.caltabex.kakao.KakaoKey.Action;
import com.caltabex.kakao.KakaoKey.Param;
import com.caltabex.kakao.KakaoKey.SessionStatus;
import com.caltabex.kakao.funtions.STZKakao;
import com.caltabex.kakao.log.STZLog;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KakaoAndroid {
	
	/**
	 * Singleton, filled in only by createInstance.
	 */
	public static KakaoAndroid instance = null;
	/**
	 * Creates the singleton at most once. It returns the fixed string "instance" whether or not a
	 * new object was made.
	 */
	public static String createInstance() {
		
		if ( instance == null ) {
			instance = new KakaoAndroid();
		}
		
		return "instance";
	}
	
	/**
	 * Name of the Unity GameObject that receives every reply, along with its success and error
	 * method names below.
	 */
	private static final String UNITY_RESPONSE_CLASS = "KakaoResponseHandler";
	private static final String UNITY_RESPONSE_METHOD = "OnResponseComplete";
	private static final String UNITY_ERROR_METHOD = "OnResponseError";
	
	/**
	 * Action name to handler. It is filled only by initialize, so before INITIALIZE, process finds
	 * no handler for any action.
	 */
	private HashMap<String, KakaoResponseHandler> _handlers = null;

	/**
	 * A second call for the same action replaces the earlier handler, because HashMap.put keeps
	 * one entry per key.
	 */
	private void createResponseHandler(final Context inContext, String inAction) {
		
		// clearResponseHandler is what creates the map the first time.
		if (_handlers == null) clearResponseHandler();
		
		// Each handler forwards its result under its own action name, so Unity can match the reply
		// to its request.
		_handlers.put(inAction, new KakaoResponseHandler( inContext, inAction ) {
			@Override
			public void onComplete( int inStatus, JSONObject inResult ) {
				sendSuccess( getAction(), inResult );
			}
			@Override
			public void onError( int inStatus, JSONObject inResult ) {
				sendError( getAction(), inResult );
			}
		});
	}
	
	/**
	 * Makes the map if absent, then empties it.
	 */
	private void clearResponseHandler() {
		
		if (_handlers == null) {
			_handlers = new HashMap<String, KakaoResponseHandler>();
		}
		
		_handlers.clear();
	}
	
	/**
	 * Runs on the UI thread. It registers handlers for 16 of the 20 actions. INITIALIZE,
	 * ENABLE_DEBUG, SHOW_WITH_GAME and SHOW_PLUS_FRIEND get none.
	 */
	private void initialize(final Activity inActivity) {
		
		inActivity.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				
				// The application context is used so the handlers do not hold the activity.
				Context context = inActivity.getApplicationContext();

				// Handlers are registered before SDK setup, so they exist even if init fails.
				createResponseHandler( context, Action.LOGIN );
				createResponseHandler( context, Action.LOGOUT );
				createResponseHandler( context, Action.UNLINK );
				createResponseHandler( context, Action.AGE_AUTH );
				createResponseHandler( context, Action.REGISTERED_FRIEND_LIST );
				createResponseHandler( context, Action.INVITABLE_FRIEND_LIST );
				createResponseHandler( context, Action.MULTICHAT_LIST );
				createResponseHandler( context, Action.SEND_GAME_MESSAGE );
				createResponseHandler( context, Action.SEND_INVITE_MESSAGE );
				createResponseHandler( context, Action.SEND_MULTICHAT_MESSAGE );
				createResponseHandler( context, Action.SEND_IMAGE_MESSAGE );
				createResponseHandler( context, Action.SHOW_MESSAGE_BLOCK_DLG );
				createResponseHandler( context, Action.POST_KAKAOSTORY );
				createResponseHandler( context, Action.REACH_INVITABLE_FRIEND_LIST );
				createResponseHandler( context, Action.RECOMMENDED_INVITABLE_FRIEND_LIST );
				createResponseHandler( context, Action.SEND_RECOMMENDED_INVITE_MESSAGE );
				
				//-- KakaoSDK의 초기화 상태를 알릴 때 사용된다.
				JSONObject json = new JSONObject();
				
				try {
					
					// The adapter asks for UnityPlayer.currentActivity at call time, not at init
					// time.
					KakaoSDK.init( new KakaoAdapter() {
						@Override
						public IApplicationConfig getApplicationConfig() {
							
							return new IApplicationConfig() {
								
								@Override
								public Activity getTopActivity() {
									// Whatever activity Unity is showing when the SDK asks.
									return UnityPlayer.currentActivity;
								}

								@Override
								public Context getApplicationContext() {
									return UnityPlayer.currentActivity.getApplicationContext();
								}
							};
						}

						@Override
						public ISessionConfig getSessionConfig() {
							
							return new ISessionConfig() {
								
								@Override
								public AuthType[] getAuthTypes() {
									// Login is offered only through the KakaoTalk auth type.
									return new AuthType[] { AuthType.KAKAO_TALK };
								}

								@Override
								public boolean isUsingWebviewTimer() {
									return false;
								}

								@Override
								public ApprovalType getApprovalType() {
									
									return ApprovalType.INDIVIDUAL;
								}

								@Override
								public boolean isSaveFormData() {
									return true;
								}
							};
						}						
					});
					STZLog.i( "initialize..." );
				}
				catch( KakaoSDK.AlreadyInitializedException e ) {
					STZLog.e( "Already initialized!" );
				}
				
				try {
					
					// Closed gives "closed". Otherwise a failed implicitOpen gives "invalid", and
					// a successful one gives "valid".
					if (Session.getCurrentSession().isClosed()) {
						json.put(Param.sessionStatus, SessionStatus.closed);
					}
					else if (Session.getCurrentSession().implicitOpen() == false) {
						json.put(Param.sessionStatus, SessionStatus.invalid);
					}
					else {
						json.put(Param.sessionStatus, SessionStatus.valid);
					}
				} catch( Exception e ) {
					STZLog.e( e.getMessage() );
				}
				
				// Sent even if the status check threw, in which case result is {} without
				// sessionStatus; normally e.g.
				// {"action":"INITIALIZE","result":{"sessionStatus":"valid"}}.
				sendSuccess( Action.INITIALIZE, json );
			}
		});
	}
	
	
	/**
	 * Sends {"action":inAction,"result":inResult} to OnResponseComplete. A JSON error is only
	 * printed and nothing is sent.
	 */
	public void sendSuccess(String inAction, JSONObject inResult ) {
		
		JSONObject json = new JSONObject();
		try {
			json.put( Param.action, inAction );
			json.put( Param.result, inResult );
			
			sendMessageToUnity(UNITY_RESPONSE_CLASS, UNITY_RESPONSE_METHOD, json.toString() );
		} catch ( JSONException e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same envelope with an "error" key, logged and sent to OnResponseError.
	 */
	public void sendError(String inAction, JSONObject inError ) {
		
		JSONObject json = new JSONObject();
		try {
			json.put( Param.action, inAction );
			json.put( Param.error, inError );
			
			STZLog.d( "sendError: " + json.toString() );
			
			sendMessageToUnity(UNITY_RESPONSE_CLASS, UNITY_ERROR_METHOD, json.toString() );
		} catch ( JSONException e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Turns the request's "args" object into string pairs; e.g. {"args":{"score":120}} gives
	 * {"score":"120"}. A missing or non-object "args" gives an empty map.
	 */
	private static Map<String, String> argumentsToMap( JSONObject inSource ) {
		
		JSONObject args = null;
		if ( inSource.has( Param.args ) ) {
			try {
				// Throws when "args" is not an object; the trace is printed and args stays null.
				args = inSource.getJSONObject( Param.args );
			} catch ( JSONException e ) {
				e.printStackTrace();
			}
		}
		
		Map<String, String> arguments = new HashMap<String, String>();
        if ( args != null ) {
			String key, value;
			Iterator<String> iter = args.keys();
			while ( iter.hasNext() ) {
				key = iter.next();
				// optString turns numbers and booleans into their text form.
				value = args.optString( key );
				if ( value != null ) {
					arguments.put( key, value );
				}
			}
        }
        
        return arguments;
	}
	
	/**
	 * Dispatches one request on the UI thread. Fields missing from the request take optX defaults:
	 * "" for strings, 0 for numbers, false for booleans.
	 */
	protected void process( final JSONObject inParam  ) {
		
		// A missing action gives "", which matches no branch, so nothing is called.
		final String actionName = inParam.optString( Param.action );
		
		UnityPlayer.currentActivity.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				
				// Set before the call so the matching handler is in place when the request starts;
				// it is null if initialize has not run or the action has no handler.
				KakaoResponseHandler.current = (_handlers != null) ? _handlers.get( actionName ) : null;
				
				// The message branches take templateId and a receiver (chatId for multichat) plus
				// the string map from argumentsToMap.
				if ( actionName.equals( Action.SEND_GAME_MESSAGE ) ) {
					
					String templateId = inParam.optString( Param.templateId );
					String receiverId = inParam.optString( Param.receiverId );
					
				    STZKakao.requestSendGameMessage( templateId, receiverId, argumentsToMap( inParam ) );
					
				} else if ( actionName.equals( Action.SEND_INVITE_MESSAGE ) ) {

					String templateId = inParam.optString( Param.templateId );
					String receiverId = inParam.optString( Param.receiverId );
					
					STZKakao.requestSendInviteMessage( templateId, receiverId, argumentsToMap( inParam ) );	
					
				} else if ( actionName.equals( Action.SEND_RECOMMENDED_INVITE_MESSAGE ) ) {
					
					String templateId = inParam.optString( Param.templateId );
					String receiverId = inParam.optString( Param.receiverId );
					
					STZKakao.requestSendRecommendedInviteMessage( templateId, receiverId, argumentsToMap( inParam ) );
					
				} else if ( actionName.equals( Action.SEND_MULTICHAT_MESSAGE ) ) {
					
					String templateId = inParam.optString( Param.templateId );
					// Boxed from optLong, so a missing chatId becomes 0, not null.
					Long chatId = inParam.optLong( Param.chatId );
					
					STZKakao.requestSendMultiChatMessage( templateId, chatId, argumentsToMap( inParam ) );
					
				} else if ( actionName.equals( Action.SEND_IMAGE_MESSAGE ) ) {
					
					String templateId = inParam.optString( Param.templateId );
					String receiverId = inParam.optString( Param.receiverId );
					String imageId = inParam.optString( Param.imageId );
										
					STZKakao.requestSendImageMessage( UnityPlayer.currentActivity, 
													  imageId, 
													  templateId,
													  receiverId, 
													  argumentsToMap( inParam ) );
					
				} else if ( actionName.equals( Action.MULTICHAT_LIST ) ) {
					
					// The list branches take offset and limit, each 0 when missing.
					int offset = inParam.optInt( Param.offset );
					int limit = inParam.optInt( Param.limit );
					
					STZKakao.requestMultiChatList( offset, limit );
					
				} else if ( actionName.equals( Action.REGISTERED_FRIEND_LIST ) ) {
					
					int offset = inParam.optInt( Param.offset );
					int limit = inParam.optInt( Param.limit );
					
					STZKakao.requestRegisteredFriends( offset, limit );
					
				} else if ( actionName.equals( Action.INVITABLE_FRIEND_LIST ) ) {
					
					int offset = inParam.optInt( Param.offset );
					int limit = inParam.optInt( Param.limit );
					
					STZKakao.requestInvitableFriends( offset, limit );
					
				} else if ( actionName.equals( Action.REACH_INVITABLE_FRIEND_LIST ) ) {
					
					int offset = inParam.optInt( Param.offset );
					int limit = inParam.optInt( Param.limit );
					
					STZKakao.requestReachInvitableFriends( offset, limit );	
					
				} else if ( actionName.equals( Action.RECOMMENDED_INVITABLE_FRIEND_LIST ) ) {
					
					int offset = inParam.optInt( Param.offset );
					int limit = inParam.optInt( Param.limit );
					
					STZKakao.requestRecommendedInvitableFriends( offset, limit );
					
				} else if ( actionName.equals( Action.INITIALIZE ) ) {

					KakaoAndroid.this.initialize( UnityPlayer.currentActivity );
					
				} else if ( actionName.equals( Action.LOGIN ) ) {
					
					// Login is always requested with an empty property map.
					Map<String, String> properties = new HashMap<String, String>();
					STZKakao.requestLogin( UnityPlayer.currentActivity, properties );
					
				} else if ( actionName.equals( Action.AGE_AUTH ) ) {
					
					// Missing enableSMS is false.
					Boolean enableSMS = inParam.optBoolean( Param.enableSMS );
					
					STZKakao.requestAgeAuth( UnityPlayer.currentActivity, enableSMS );
					
				} else if ( actionName.equals( Action.LOGOUT ) ) {
					
					STZKakao.requestLogout();
					
				} else if ( actionName.equals( Action.UNLINK ) ) {
					STZKakao.requestUnlink( UnityPlayer.currentActivity );
					
				} else if ( actionName.equals( Action.SHOW_MESSAGE_BLOCK_DLG ) ) {
					STZKakao.showMessageBlockDialog( UnityPlayer.currentActivity );
					
				} else if ( actionName.equals( Action.POST_KAKAOSTORY ) ) {
					
					String templateId = inParam.optString( Param.templateId );
					String customText = inParam.optString( Param.customText );
					
					STZKakao.requestPostStory( templateId, customText );
					
				} else if ( actionName.equals( Action.ENABLE_DEBUG ) ) {
					
					// Only the value 1 turns logging on; any other value, such as 0 or 2, or a
					// missing field, turns it off.
					int enableDebug = inParam.optInt( Param.enableDebug );
					STZLog.enabled = (enableDebug == 1);
					
				} else if ( actionName.equals( Action.SHOW_WITH_GAME ) ) {
				    STZKakao.showWithGame();
				} else if (actionName.equals(Action.SHOW_PLUS_FRIEND)) {
					STZKakao.showPlusFriend();
				}
			}
		});
	}
	
	/**
	 * Delivers a string to a method on a named Unity GameObject.
	 */
	public void sendMessageToUnity( String inTarget, String inMethod, String inParam ) {
		UnityPlayer.UnitySendMessage( inTarget, inMethod, inParam );
	}
	
	/**
	 * Entry point for Unity: parses the request string and hands it to process. A parse error is
	 * only printed.
	 */
	public void sendMessageToNative( String inParam ) {
		JSONObject result = null;
		try {
			result = new JSONObject( inParam );
		} catch ( JSONException e ) {
			e.printStackTrace();
		}
		
		process( result );
	}
}
