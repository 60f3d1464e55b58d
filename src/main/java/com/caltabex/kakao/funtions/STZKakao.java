/*
 * Wraps the Kakao SDK in static calls whose results go back as JSON through
 * KakaoResponseHandler.current: onComplete with code 0 on success, or onError through
 * errorResponse. Login is a chain of asynchronous steps. The session callback calls requestMe,
 * then requestProfile, then requestIsStoryUser, then requestCheckAgeAuth, and each step adds
 * fields to the shared _responseData. Only the last step delivers that object. The friend and
 * multi-chat list requests also fill static lookup maps. The send methods resolve their receiver
 * ids from those maps, so the matching list must be fetched after login and before a send.
 * requestLogin clears these maps and the accumulated response.
 */
package com.caltabex.kakao.funtions;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.AuthService;
import com.kakao.auth.AuthType;
import com.kakao.auth.ErrorCode;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.auth.common.MessageSendable;
import com.kakao.friends.response.FriendsResponse;
import com.kakao.friends.response.model.FriendInfo;
import com.kakao.game.GameAPI;
import com.kakao.game.GameMultichatContext;
import com.kakao.game.InvitableFriendContext;
import com.kakao.game.ReachInvitableFriendContext;
import com.kakao.game.RegisteredFriendContext;
import com.kakao.game.response.ExtendedFriendsResponse;
import com.kakao.game.response.model.ExtendedFriendInfo;
import com.kakao.kakaostory.callback.StoryResponseCallback;
import com.kakao.kakaotalk.ChatFilterBuilder;
import com.kakao.kakaotalk.KakaoTalkService;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.kakaotalk.response.ChatListResponse;
import com.kakao.kakaotalk.response.KakaoTalkProfile;
import com.kakao.kakaotalk.response.model.ChatInfo;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.reach.ingame.IngameService;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.AgeAuthResponse;
import com.kakao.usermgmt.response.model.UserProfile;
import com.kakao.util.exception.KakaoException;
import com.caltabex.kakao.KakaoResponseHandler;
import com.caltabex.kakao.log.STZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class STZKakao {
	
	/**
	 * Session callback registered by requestLogin; SessionCallback removes it and sets it back to
	 * null once the session opens.
	 */
	private static ISessionCallback _callback;
	/**
	 * Properties from the last requestLogin, handed to requestSignup if the user turns out not to
	 * be signed up.
	 */
	private static Map<String, String> _properties;
	
	/**
	 * Login result built up across the chained callbacks under the keys "me", "accessToken",
	 * "isTalkUser", "isStoryUser" and "ageAuth". requestLogin replaces it, and requestCheckAgeAuth
	 * replaces it again after it succeeds.
	 */
	private static JSONObject _responseData;
	
	/**
	 * Friends from registered or invitable friend lists, keyed by the decimal string of the
	 * service user id; a zero id is never stored here. The first entry seen for a key is kept.
	 */
	private static Map<String, FriendInfo> _friendByServiceUserId;
	/**
	 * Same friends keyed by UUID, including those whose service user id is 0.
	 */
	private static Map<String, FriendInfo> _friendByServiceUUID;
	
	/**
	 * Recommended-invitable friends, filled by RecommendedFriendsResponseCallback, kept apart from
	 * the plain friend maps but used as a fallback by their lookups.
	 */
	private static Map<String, ExtendedFriendInfo> _recommendedFriendByServiceUserId;
	private static Map<String, ExtendedFriendInfo> _recommendedFriendByServiceUUID;
	
	/**
	 * Chat rooms from requestMultiChatList keyed by chat id, used by requestSendMultiChatMessage
	 * to resolve a chat id.
	 */
	private static Map<Long, ChatInfo> _chatMap;
	
	/**
	 * Activity handed to STZSMSHookService by requestAgeAuth; nothing in this class assigns it.
	 */
	public static Activity currentActivity;

	/**
	 * Starts a fresh login: resets the result and all caches, then opens or reuses the session.
	 * The rest of the chain runs from SessionCallback.
	 */
	public static void requestLogin(Activity inActivity, Map<String, String> inProperties)
	{
		// A new object so fields from an earlier login cannot reach this login's onComplete.
		_responseData = new JSONObject();
		_properties = inProperties;
		
		// init friend list
		_friendByServiceUserId = null;
		_friendByServiceUUID = null;
		_recommendedFriendByServiceUserId = null;
		_recommendedFriendByServiceUUID = null;
		_chatMap = null;

		// Registered before the session is opened so the open result reaches SessionCallback,
		// which removes itself once the session opens. One left by a failed login is removed first.
		if (_callback != null) {
			Session.getCurrentSession().removeCallback(_callback);
		}
		_callback = new SessionCallback();
		Session.getCurrentSession().addCallback(_callback);

		// A stored session that can be opened implicitly skips the KakaoTalk login UI; otherwise
		// the SDK opens it with AuthType.KAKAO_TALK in the given activity.
		if (!Session.getCurrentSession().checkAndImplicitOpen()) {
			STZLog.i("Session's invalid or not login!");
			Session.getCurrentSession().open(AuthType.KAKAO_TALK, inActivity);
		}
		else {
			STZLog.i("Session's valid");
		}
	}
	
	/**
	 * Held in a static field because it is read later, inside the asynchronous onSuccess; a second
	 * call before the first response overwrites it.
	 */
	static Boolean _enableSMSHook = false;
	/**
	 * Asks for age-auth info (account CI, 19+ limit). On success it either starts
	 * STZSMSHookService or reports an error; it never calls onComplete itself.
	 */
	public static void requestAgeAuth(Activity inActivity, Boolean inEnableSMS) {
		
		_enableSMSHook = inEnableSMS;
    	
    	ArrayList<UserManagement.AgeAuthProperty> properties = new ArrayList<UserManagement.AgeAuthProperty>();
        properties.add(UserManagement.AgeAuthProperty.ACCOUNT_CI);

        STZLog.i(_enableSMSHook ? "enabled SMS" : "disabled SMS");
        
        UserManagement.requestAgeAuthInfo(new ApiResponseCallback<AgeAuthResponse>() {
            @Override
            public void onSessionClosed(ErrorResult errorResult) {
            	errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
            }

            @Override
            public void onNotSignedUp() {
            }

            @Override
            public void onSuccess(AgeAuthResponse result) {
            	// With the hook disabled, even a successful lookup is reported as error -1
            	// "WrongResult"; with it enabled, the service runs on the static currentActivity,
            	// not on inActivity.
            	if (_enableSMSHook) {
            		new STZSMSHookService().execute(currentActivity, null);
            	}
            	else {
            		errorResponse(-1, "WrongResult");
                	return;
            	}
            }

            @Override
            public void onFailure(ErrorResult errorResult) {
            	errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
            }

        }, AuthService.AgeLimit.LIMIT_19, properties);
    }
	
	/**
	 * Logs the user out; success is delivered as {"success":1}.
	 */
	public static void requestLogout(){
		
		UserManagement.requestLogout(new LogoutResponseCallback(){
			public void onCompleteLogout() {
				
				JSONObject response = new JSONObject();
				try{
					response.put("success", 1);
				}catch(Exception e){
					STZLog.e(e.getMessage());
				}
				// Code 0 is the success code passed to onComplete throughout this class.
				if (KakaoResponseHandler.current != null) KakaoResponseHandler.current.onComplete(0, response);
			}
			
			public void onFailure(ErrorResult errorResult) {
				errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
			}
		});
	}
	
	/**
	 * Unlinks the app from the account; success delivers an empty JSON object, and the result id
	 * is only logged.
	 */
	public static void requestUnlink(final Activity inActivity){
		
		UserManagement.requestUnlink(new UnLinkResponseCallback() {
            @Override
            public void onSuccess(final Long result) {
            	JSONObject response = new JSONObject();
                if (KakaoResponseHandler.current != null) KakaoResponseHandler.current.onComplete(0, response);
                STZLog.i("Unlinked: " + result.toString());
            }

            @Override
            public void onFailure(final ErrorResult errorResult) {
            	errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
            }

            @Override
            public void onSessionClosed(final ErrorResult errorResult) {
            	errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
            }

            @Override
            public void onNotSignedUp() {
            	// The not-signed-up case is reported with the SDK's not-registered code and a
            	// fixed message.
            	errorResponse(ErrorCode.NOT_REGISTERED_USER_CODE.getErrorCode(), "Not signed up");
            }
        });
	}
	
	/**
	 * Shows the SDK's message-block dialog. A success result is only logged and the handler hears
	 * nothing; a failure goes to errorResponse.
	 */
	public static void showMessageBlockDialog(Activity inActivity){
		
		GameAPI.showMessageBlockDialog(inActivity, new ResponseCallback<Boolean>() {
			
			@Override
			public void onFailure(ErrorResult errorResult) {
				
				errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
			}
			
			@Override
			public void onSuccess(Boolean result) {
				STZLog.i("show message block dialog : " + result);
			}
		});
	}
	
	/**
	 * Fetches a page of friends who use the app; the callback caches them and returns them under
	 * "registeredFriends".
	 */
	public static void requestRegisteredFriends(int inOffset, int inLimit){
		
		STZLog.i("request registered friends " + inOffset + ", " + inLimit);
		GameAPI.requestRegisteredFriends(new RegisteredFriendsResponseCallback(), RegisteredFriendContext.createContext(inOffset, inLimit));
	}
	
	/**
	 * Fetches a page of invitable friends into the same caches as registered friends, returned
	 * under "invitableFriends".
	 */
	public static void requestInvitableFriends(int inOffset, int inLimit){
		
		STZLog.i("request invitable friends " + inOffset + ", " + inLimit);
		GameAPI.requestInvitableFriends(new InvitableFriendsResponseCallback(), InvitableFriendContext.createContext(inOffset, inLimit));
	}
	
	public static void requestReachInvitableFriends(int inOffset, int inLimit){
		
		STZLog.i("request REACH invitable friends " + inOffset + ", " + inLimit);
		// Shares InvitableFriendsResponseCallback, so REACH results also arrive under
		// "invitableFriends" and land in the plain friend maps.
		GameAPI.requestReachInvitableFriends(new InvitableFriendsResponseCallback(), ReachInvitableFriendContext.createContext(inOffset, inLimit));
	}
	
	/**
	 * Recommended friends go to the separate recommended maps and come back under
	 * "recommendedInvitableFriends".
	 */
	public static void requestRecommendedInvitableFriends(int inOffset, int inLimit){
		
		STZLog.i("request recommended invitable friends " + inOffset + ", " + inLimit);
		GameAPI.requestRecommendedInvitableFriends(
				new RecommendedInvitableFriendsResponseCallback(), InvitableFriendContext.createContext(inOffset, inLimit));
	}
	
	public static void requestMultiChatList(int inOffset, int inLimit){
		
		// The filter builder is left at its defaults, so no chat filter is set beyond offset and
		// limit.
		ChatFilterBuilder filterBuilder = new ChatFilterBuilder();
		GameMultichatContext context = GameMultichatContext.createContext(filterBuilder, inOffset, inLimit);
		GameAPI.requestMultiChatList(new TalkResponseCallback<ChatListResponse>() {
			
			@Override
			public void onSessionClosed(ErrorResult errorResult) {
				
				errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
			}
			
			@Override
			public void onSuccess(ChatListResponse result) {
				
				// The chat list is walked only on success; error callbacks deliver no list.
				List<ChatInfo> infoList = result.getChatInfoList();

				STZLog.i("Chat list: " + infoList.size());
				
				JSONObject response = new JSONObject();
				JSONArray chatList = new JSONArray();
				
				try{
					
					if (infoList.size() > 0) {
						
						for (ChatInfo info : infoList) {
							STZLog.d(info.toString());
							// Each room is cached so a later requestSendMultiChatMessage can turn
							// its chatId back into a ChatInfo.
							setChatInfo(info);

							JSONObject chatInfo = new JSONObject();
							chatInfo.put("chatId", info.getChatId());
							
							chatInfo.put("title", info.getTitle());
							chatInfo.put("imageUrl", info.getImageUrl());
							chatInfo.put("memberCount", info.getMemberCount());
							
							chatList.put(chatInfo);
						}
					}
					
					// This is the size of the returned page, not a server total: 3 rooms with
					// limit 3 gives totalCount 3 even if more exist. The friend callbacks instead
					// use the response's getTotalCount.
					response.put("totalCount", infoList.size());
					response.put("chatList", chatList);
				}
				catch(Exception e){
					STZLog.e(e.getMessage());
				}
				
				// do COMPLETE callback
				if (KakaoResponseHandler.current != null) {
	                KakaoResponseHandler.current.onComplete(0, response);
				}
			}
			
			@Override
			public void onNotSignedUp() {
				
				errorResponse(ErrorCode.NOT_REGISTERED_USER_CODE.getErrorCode(), "Not signed up");
			}
			
			@Override
			public void onNotKakaoTalkUser() {
				
				errorResponse(ErrorCode.NOT_EXIST_KAKAO_ACCOUNT_CODE.getErrorCode(), "Not kakaotalk user");
			}
			
			@Override
			public void onFailure(ErrorResult errorResult) {
				
				errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
			}
		}, context);
	}
	
	/**
	 * Game messages target a service user id; the lookup checks registered/invitable friends
	 * first, then recommended ones.
	 */
	public static void requestSendGameMessage(String inTemplateId, String inReceiverId, Map<String, String> inArgs){
		
		FriendInfo receiverInfo = getFriendByServiceUserId(inReceiverId);
		if (receiverInfo == null) {
			// An unknown id, including any id before a friend list was loaded, becomes an error
			// and nothing is sent.
			errorResponse(ErrorCode.NOT_REGISTERED_USER_CODE.getErrorCode(), "Not a friend");
		}
		else {
			requestSendMessage(inTemplateId, receiverInfo, inArgs);
		}
	}
	
	/**
	 * Invites target a UUID, so friends whose service user id is 0 can be reached too.
	 */
	public static void requestSendInviteMessage(String inTemplateId, String inReceiverId, Map<String, String> inArgs){
		
		FriendInfo receiverInfo = getFriendByUUID(inReceiverId);
		if (receiverInfo == null) {
			errorResponse(ErrorCode.INVALID_PARAM_CODE.getErrorCode(), "Not a friend");
		}
		else {
			requestSendMessage(inTemplateId, receiverInfo, inArgs);
		}
	}
	
	/**
	 * Only the recommended-friend UUID map is searched, so requestRecommendedInvitableFriends must
	 * have loaded this receiver first.
	 */
	public static void requestSendRecommendedInviteMessage(String inTemplateId, 
														   String inReceiverId, Map<String, String> inArgs){
		
		ExtendedFriendInfo receiverInfo = getRecommendedFriendByUUID(inReceiverId);
		if (receiverInfo == null) {
			errorResponse(ErrorCode.INVALID_PARAM_CODE.getErrorCode(), "Not a friend");
		}
		else {
			
			GameAPI.requestSendRecommendedInviteMessage(new TalkResponseCallback<Boolean>() {
				
				@Override
				public void onSessionClosed(ErrorResult errorResult) {
					
					errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
				}
				
				@Override
				public void onSuccess(Boolean result) {
					
					JSONObject response = new JSONObject();
					try{
						// The SDK's Boolean becomes 1 or 0; the same mapping is used by every send
						// and post below.
						response.put("success", result ? 1 : 0);
					}catch(Exception e){
						STZLog.e(e.getMessage());
					}
					if (KakaoResponseHandler.current != null) KakaoResponseHandler.current.onComplete(0, response);
				}
				
				@Override
				public void onNotSignedUp() {
					
					errorResponse(ErrorCode.NOT_REGISTERED_USER_CODE.getErrorCode(), "Not signed up");
				}
				
				@Override
				public void onNotKakaoTalkUser() {
					
					errorResponse(ErrorCode.NOT_EXIST_KAKAO_ACCOUNT_CODE.getErrorCode(), "Not kakaotalk user");
				}
				
				@Override
				public void onFailure(ErrorResult errorResult) {
					
					errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
				}
				
				// Start and end hooks are overridden with empty bodies; only result callbacks
				// report to the handler.
				@Override
				public void onDidStart() {
					
				}
				
				@Override
				public void onDidEnd() {
					
				}
			}, receiverInfo, inTemplateId, inArgs);
		}
	}
	
	/**
	 * The chat id must come from a chat list loaded earlier, since it is resolved only through
	 * _chatMap.
	 */
	public static void requestSendMultiChatMessage(String inTemplateId, Long inChatId, Map<String, String> inArgs){
		
		ChatInfo chatInfo = getChatInfo(inChatId);
		
		if (chatInfo == null) {
			STZLog.d("requestSendMultiChatMessage(templateId: " + inTemplateId + ", chatId: " + inChatId + ")");
			errorResponse(ErrorCode.INVALID_PARAM_CODE.getErrorCode(), "Not a chat room");
		}
		else {
			requestSendMessage(inTemplateId, chatInfo, inArgs);
		}
	}
	
	/**
	 * Posts to KakaoStory from a template plus free text; non-story users are reported with the
	 * SDK's story-user error code.
	 */
	public static void requestPostStory(String inTemplateId, String inCustomText){
		
		GameAPI.requestPostStory(new StoryResponseCallback<Boolean>() {
			
			@Override
			public void onSessionClosed(ErrorResult errorResult) {
				
				errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
			}
			
			@Override
			public void onSuccess(Boolean result) {
				
				JSONObject response = new JSONObject();
				try{
					response.put("success", result ? 1 : 0);
				}catch(Exception e){
					STZLog.e(e.getMessage());
				}
				if (KakaoResponseHandler.current != null) KakaoResponseHandler.current.onComplete(0, response);
			}
			
			@Override
			public void onNotSignedUp() {
				
				errorResponse(ErrorCode.NOT_REGISTERED_USER_CODE.getErrorCode(), "Not signed up");
			}
			
			@Override
			public void onNotKakaoStoryUser() {
				
				errorResponse(ErrorCode.NOT_EXIST_KAKAOSTORY_USER_CODE.getErrorCode(), "Not kakao-story user");
			}
		}, inTemplateId, inCustomText);
	}
	
	/**
	 * Shared send path for a FriendInfo or a ChatInfo, both used through MessageSendable; the
	 * handler receives {"success":1 or 0}.
	 */
	private static void requestSendMessage(String inTemplateId, final MessageSendable inReceiverInfo, Map<String, String> inArgs){
		
		KakaoTalkService.requestSendMessage(
				new TalkResponseCallback<Boolean>() {
					
					@Override
					public void onSessionClosed(ErrorResult errorResult) {
						
						errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
					}
					
					@Override
					public void onSuccess(Boolean result) {
						
						JSONObject response = new JSONObject();
						try{
							response.put("success", result ? 1 : 0);
						}catch(Exception e){
							STZLog.e(e.getMessage());
						}
						if (KakaoResponseHandler.current != null) KakaoResponseHandler.current.onComplete(0, response);
					}
					
					@Override
					public void onNotKakaoTalkUser() {
						
						errorResponse(ErrorCode.NOT_EXIST_KAKAO_ACCOUNT_CODE.getErrorCode(), "Not kakaotalk user");
					}
					
					@Override
					public void onNotSignedUp() {
						
						errorResponse(ErrorCode.NOT_REGISTERED_USER_CODE.getErrorCode(), "Not signed up");
					}
					
					@Override
					public void onFailure(ErrorResult errorResult) {
						
						errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
					}
				}, inReceiverInfo, inTemplateId, inArgs);
	}
	
	/**
	 * Sends a template message with a bundled drawable attached. Three checks run in order before
	 * any network call: the receiver is cached, it has the app registered, and the image resolves.
	 */
	public static void requestSendImageMessage(Activity inActivity, String inImageId, String inTemplateId, 
											   String inReceiverId, Map<String, String> inArgs){
		
		FriendInfo receiverInfo = getFriendByServiceUserId(inReceiverId);
		
		if (receiverInfo == null) {
			errorResponse(ErrorCode.INVALID_PARAM_CODE.getErrorCode(), "Not a friend");
			return;
		}
		
		if (!receiverInfo.isAppRegistered()) {
			errorResponse(ErrorCode.INVALID_PARAM_CODE.getErrorCode(), "Not a registered friend");
			return;
		}
		
		// The image id is a drawable resource name looked up in the activity's package; an unknown
		// name yields 0 and then no bitmap, which the null check reports.
		int resId = inActivity.getResources().getIdentifier(inImageId, "drawable", inActivity.getPackageName());
		Bitmap image = BitmapFactory.decodeResource(inActivity.getResources(), resId);

		if (image == null) {
			errorResponse(ErrorCode.INTERNAL_ERROR_CODE.getErrorCode(), "Could not find image: " + inImageId);
			return;
		}
		// Size is logged in bytes of the decoded bitmap, which is always non-null here.
		STZLog.d("Bitmap is " + (image != null ? image.getByteCount() : "NULL"));
		
		GameAPI.requestSendImageMessage(new TalkResponseCallback<Boolean>() {
			
			@Override
			public void onSessionClosed(ErrorResult errorResult) {
				
				errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
			}
			
			@Override
			public void onSuccess(Boolean result) {
				STZLog.d("send message result: " + result);
				JSONObject response = new JSONObject();
				try{
					response.put("success", result ? 1 : 0);
				}catch(Exception e){
					STZLog.e(e.getMessage());
				}
				if (KakaoResponseHandler.current != null) KakaoResponseHandler.current.onComplete(0, response);
			}
			
			@Override
			public void onNotSignedUp() {
				errorResponse(ErrorCode.NOT_REGISTERED_USER_CODE.getErrorCode(), "Not signed up");
			}
			
			@Override
			public void onNotKakaoTalkUser() {
				
				errorResponse(ErrorCode.NOT_EXIST_KAKAO_ACCOUNT_CODE.getErrorCode(), "Not kakaotalk user");
			}
			
			@Override
			public void onFailure(ErrorResult errorResult) {
				
				errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
			}
		}, receiverInfo, inTemplateId, inArgs, image);
	}
	
	/**
	 * Returns the plain-map entry if there is one, otherwise the recommended entry, otherwise
	 * null. An ExtendedFriendInfo is returned as a FriendInfo.
	 */
	private static FriendInfo getFriendByServiceUserId(String inServiceUserId){
		
		if (_friendByServiceUserId != null && _friendByServiceUserId.containsKey(inServiceUserId)) {
			return _friendByServiceUserId.get(inServiceUserId);
		}
		else if (_recommendedFriendByServiceUserId != null &&
				 _recommendedFriendByServiceUserId.containsKey(inServiceUserId)) {
			return _recommendedFriendByServiceUserId.get(inServiceUserId);
		}
		
		return null;
	}
	
	/**
	 * Same two-map fallback as getFriendByServiceUserId, keyed by UUID.
	 */
	private static FriendInfo getFriendByUUID(String inUUID){
		
		if (_friendByServiceUUID != null && _friendByServiceUUID.containsKey(inUUID)) {
			return _friendByServiceUUID.get(inUUID);
		}
		else if (_recommendedFriendByServiceUUID != null &&
				 _recommendedFriendByServiceUUID.containsKey(inUUID)) {
			return _recommendedFriendByServiceUUID.get(inUUID);
		}
		
		return null;
	}
	
	/**
	 * Searches only the recommended map, so the caller gets ExtendedFriendInfo as the send call
	 * requires.
	 */
	private static ExtendedFriendInfo getRecommendedFriendByUUID(String inUUID){
		
		if (_recommendedFriendByServiceUUID != null &&
		 	_recommendedFriendByServiceUUID.containsKey(inUUID)) {
			return _recommendedFriendByServiceUUID.get(inUUID);
		}
		
		return null;
	}

	private static ChatInfo getChatInfo(Long inChatId){
		
		// Null before any chat list was loaded and for ids never returned by one.
		if (_chatMap != null && _chatMap.containsKey(inChatId)){
			return _chatMap.get(inChatId);
		}
		
		return null;
	}
	
	/**
	 * Creates the map on first use and keeps the first ChatInfo per id; a later page carrying the
	 * same id does not replace it.
	 */
	private static void setChatInfo(final ChatInfo inChatInfo){
		
		if (_chatMap == null){
			_chatMap = new HashMap<Long, ChatInfo>();
		}
		
		if (!_chatMap.containsKey(inChatInfo.getChatId())){
			_chatMap.put(inChatInfo.getChatId(), inChatInfo);
		}
	}
	
	/**
	 * Signs the user up with the login properties, then resumes the chain at requestMe. A
	 * not-signed-up reply calls this method again with no retry limit.
	 */
	private static void requestSignUp() {
		
		UserManagement.requestSignup(new ApiResponseCallback<Long>() {
			@Override
			public void onNotSignedUp() {
				STZLog.e("Not signed up");
				requestSignUp();
			}
			
			@Override
			public void onSessionClosed(final ErrorResult errorResult) {
				errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
			}
			
			@Override
			public void onSuccess(final Long userId) {
				requestMe();
			}
            
			@Override
			public void onFailure(final ErrorResult errorResult) {
				errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
			}
		}, _properties);
	}
	
	/**
	 * Opens the plus-friend view; the result is ignored and failures are only logged, so the
	 * handler gets no callback.
	 */
	public static void showPlusFriend(){
		
		IngameService.showPlusFriendView(new ResponseCallback<Integer>() {
			
			@Override
			public void onSuccess(Integer result) {
				
			}
			
			@Override
			public void onFailure(ErrorResult errorResult) {
				STZLog.e(errorResult.toString());
			}
		});
	}
	
	/**
	 * Same as showPlusFriend for the in-game web view.
	 */
	public static void showWithGame(){
		
		IngameService.showIngameWebView(new ResponseCallback<Integer>() {
			
			@Override
			public void onSuccess(Integer result) {
				
			}
			
			@Override
			public void onFailure(ErrorResult errorResult) {
				STZLog.e(errorResult.toString());
			}
		});
	}
	
	/**
	 * Writes the "me" entry of _responseData from the account profile; requestProfile later
	 * overwrites some of its fields.
	 */
	private static void updateUserProfile(final UserProfile inUserProfile, Boolean inUpdateAccessToken) {
		
		try {
			JSONObject me = new JSONObject();
			me.put("userId", inUserProfile.getId());
			me.put("uuid", inUserProfile.getUUID());
			me.put("nickname", inUserProfile.getNickname());
			me.put("serviceUserId", inUserProfile.getServiceUserId());
			me.put("remainingInviteCount", inUserProfile.getRemainingInviteCount());
			me.put("remainingGroupMsgCount", inUserProfile.getRemainingGroupMsgCount());
			me.put("properties", inUserProfile.getProperties());
			
			// Messages count as allowed unless the msg_blocked property is exactly "true": missing
			// gives true, "false" or "yes" gives true, "true" gives false.
			String msgBlocked = inUserProfile.getProperties().get("msg_blocked");
			Boolean isAllowedMsg = true;
			if (msgBlocked != null) {
				isAllowedMsg = !("true".equals(msgBlocked));
			}
			me.put("isAllowedMsg", isAllowedMsg);
			
			me.put("thumbnailUrl", inUserProfile.getThumbnailImagePath());
			me.put("profileImageUrl", inUserProfile.getProfileImagePath());

			_responseData.put("me", me);
			// The access token is stored here and again in requestCheckAgeAuth, so the final
			// response carries the token current at the end of the chain.
			if (inUpdateAccessToken) {
				_responseData.put("accessToken", Session.getCurrentSession().getAccessToken());
			}
		}
		catch (Exception e){
			STZLog.e(e.getMessage());
		}
	}
	
	/**
	 * First data step of the login chain, also callable on its own. A not-signed-up user is routed
	 * to sign-up, which comes back here.
	 */
	public static void requestMe(){
		
		GameAPI.requestMe(new MeResponseCallback() {
			
			@Override
			public void onFailure(final ErrorResult errorResult) {
				errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
			}
			
			@Override
			public void onSuccess(UserProfile userProfile) {
				
				STZLog.d(userProfile.toString());
				
				updateUserProfile(userProfile, true);
				
				requestProfile();
			}
			
			@Override
			public void onSessionClosed(final ErrorResult errorResult) {
				errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
			}
			
			@Override
			public void onNotSignedUp() {
				STZLog.e("Not signed up");
				requestSignUp();
			}
		});
	} 
	
	/**
	 * Second step: merges KakaoTalk profile data into "me" and records talk membership. Both
	 * success and non-talk-user continue to requestIsStoryUser.
	 */
	private static void requestProfile(){
		
		GameAPI.requestTalkProfile(new TalkResponseCallback<KakaoTalkProfile>() {
			
			@Override
			public void onSessionClosed(final ErrorResult errorResult) {
				errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
			}
			
			@Override
			public void onSuccess(KakaoTalkProfile inProfile) {

				STZLog.d(inProfile.toString());
				try {
					// Relies on requestMe having stored "me"; if it is missing, the JSONException
					// is logged, "isTalkUser" is not set and the chain still moves on.
					JSONObject me = (JSONObject) _responseData.get("me");
					
					// The account nickname is kept when the talk profile has none, but both image
					// URLs are always taken from the talk profile.
					if (inProfile.getNickName() != null) {
						me.remove("nickname");
						me.put("nickname", inProfile.getNickName());
					}
					me.remove("profileImageUrl");
					me.put("profileImageUrl", inProfile.getProfileImageUrl());
					me.remove("thumbnailUrl");
					me.put("thumbnailUrl", inProfile.getThumbnailUrl());

					me.put("countryISO", inProfile.getCountryISO());
					
					// Stored as the string "true"/"false", whereas "isStoryUser" is stored as a
					// Boolean.
					_responseData.put("isTalkUser", "true");
				}
				catch(Exception e){
					STZLog.e(e.getMessage());
				}
				
				requestIsStoryUser();
			}
			
			@Override
			public void onFailure(final ErrorResult errorResult) {
				errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
			}
			
			@Override
			public void onNotSignedUp() {
				STZLog.d("Not signed up");
				requestSignUp();
			}
			
			@Override
			public void onNotKakaoTalkUser() {
				try {
					_responseData.put("isTalkUser", "false");
				}
				catch(Exception e){
					STZLog.e(e.getMessage());
				}

				requestIsStoryUser();
			}
		});
	}
	
	/**
	 * Third step: records whether the user has KakaoStory, false for non-story users, then moves
	 * on to the age-auth check.
	 */
	private static void requestIsStoryUser(){
		
		GameAPI.requestIsStoryUser(new StoryResponseCallback<Boolean>() {
			
			private void updateInfo(Boolean inIsUser) {
				try {
					_responseData.put("isStoryUser", inIsUser);
				}
				catch(Exception e){
					STZLog.e(e.getMessage());
				}
			}
			
			@Override
			public void onSessionClosed(final ErrorResult errorResult) {
				errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
			}
			
			@Override
			public void onSuccess(final Boolean isStoryUser) {
				updateInfo(isStoryUser);
				
				requestCheckAgeAuth();
			}
			
			@Override
			public void onNotSignedUp() {
				STZLog.e("Not signed up");
				requestSignUp();
			}
			
			@Override
			public void onNotKakaoStoryUser() {
				updateInfo(false);
				
				requestCheckAgeAuth();
			}
		});
	}
	
	/**
	 * Last step: adds "ageAuth" and the access token, delivers the whole _responseData, then
	 * starts a new empty one. Errors at any earlier step leave _responseData as is until the next
	 * requestLogin.
	 */
	static void requestCheckAgeAuth(){
		
	    ArrayList<UserManagement.AgeAuthProperty> properties = new ArrayList<UserManagement.AgeAuthProperty>();
	    properties.add(UserManagement.AgeAuthProperty.ACCOUNT_CI);
	    UserManagement.requestAgeAuthInfo(new ApiResponseCallback<AgeAuthResponse>() {
	
	        @Override
	        public void onSessionClosed(final ErrorResult errorResult) {
	        	errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
	        }
	
	        @Override
	        public void onNotSignedUp() {
	        	errorResponse(ErrorCode.NOT_REGISTERED_USER_CODE.getErrorCode(), "Not signed up");
	        }
	
	        @Override
	        public void onFailure(final ErrorResult errorResult) {
	        	errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
	        }
	
	        @Override
	        public void onSuccess(final AgeAuthResponse response) {
	            STZLog.i("checked age auth");
	        	STZLog.d(response.toString());
	        	
	        	// Without a handler the result is dropped, but _responseData is still reset below.
	        	if (KakaoResponseHandler.current != null) {
	        	
		            try {
		            	JSONObject ageAuth = new JSONObject();
		            	ageAuth.put("userId", response.getUserId());
		            	ageAuth.put("authTime", response.getAuthenticatedAt());
		            	ageAuth.put("CI", response.getCI());
		            	ageAuth.put("authLevel", response.getAuthLevelCode());
		            	ageAuth.put("authLimitStatus", response.getAgeAuthLimitStatus());
		            	
		            	_responseData.put("ageAuth", ageAuth);
			            _responseData.put("accessToken", Session.getCurrentSession().getAccessToken());
		        	}
		            catch(Exception e){
						STZLog.e(e.getMessage());
					}
		            
		            KakaoResponseHandler.current.onComplete(0, _responseData);
	        	}
	            
	            // The reset sits outside the handler check, so it happens on every success.
	            _responseData = new JSONObject();
	        }
	
	    }, AuthService.AgeLimit.LIMIT_19, properties);
	}
	
	/**
	 * Session listener for requestLogin; an open session starts the data chain, and a failed open
	 * becomes an error.
	 */
	private static class SessionCallback implements ISessionCallback {

		@Override
		public void onSessionOpened() {
			
			STZLog.d("Session's opened");
			// Unregistering here means later session events on this callback will not run
			// requestMe again.
			if (_callback != null) {
				Session.getCurrentSession().removeCallback(_callback);
				_callback = null;
			}
			
			requestMe();
		}

		@Override
		public void onSessionOpenFailed(final KakaoException e) {
			if (e != null) {
				// The error code is the ordinal of the exception's error-type enum, so it follows
				// that enum's declaration order.
				errorResponse(e.getErrorType().ordinal(), e.getMessage());
			}
			else{
				// A null exception is reported as -1 "UNKNOWN".
				errorResponse(-1, "UNKNOWN");
			}
		}
	}
	
	/**
	 * Logs every error, and only when a handler is set calls onError with the code and a
	 * {"code","message"} object.
	 */
	public static void errorResponse(final int inCode, final String inMessage){
		
		STZLog.e(inCode + " : " + inMessage);
		if (KakaoResponseHandler.current != null) {

			JSONObject err = new JSONObject();
			try{
				err.put("code", inCode);
				err.put("message", inMessage);
			}catch(Exception e){
				STZLog.e(e.getMessage());
			}
			
			KakaoResponseHandler.current.onError(inCode, err);
		}
	}

	/**
	 * The three subclasses only pick the JSON key their list is returned under.
	 */
	private static class RegisteredFriendsResponseCallback extends FriendsResponseCallback {

		public String getResponseKey() {
			return "registeredFriends";
		}
	}

	private static class InvitableFriendsResponseCallback extends FriendsResponseCallback {

		public String getResponseKey() {
			return "invitableFriends";
		}
	}

	private static class RecommendedInvitableFriendsResponseCallback extends RecommendedFriendsResponseCallback {

		public String getResponseKey() {
			return "recommendedInvitableFriends";
		}
	}

	/**
	 * Handles a friends page: merges it into the plain friend maps and delivers {"totalCount":
	 * server total, key: [friends]}. The base key "unknownFriends" is used only without a
	 * subclass.
	 */
	private static class FriendsResponseCallback extends ApiResponseCallback<FriendsResponse> {

		public String getResponseKey() {
			return "unknownFriends";
		}

		@Override
		public void onNotSignedUp() {
			errorResponse(ErrorCode.NOT_REGISTERED_USER_CODE.getErrorCode(), "Not signed up");
		}

		@Override
		public void onDidStart() {

		}

		@Override
		public void onDidEnd() {

		}

		@Override
		public void onSuccess(final FriendsResponse inResponse) {

			// Maps are created lazily and never cleared here, so successive pages add up until
			// requestLogin resets them.
			if (_friendByServiceUserId == null) {
				_friendByServiceUserId = new HashMap<String, FriendInfo>();
			}
			if (_friendByServiceUUID == null) {
				_friendByServiceUUID = new HashMap<String, FriendInfo>();
			}

			List<FriendInfo> infoList = inResponse.getFriendInfoList();
			JSONObject friendsList = null;

			try {
				friendsList = new JSONObject();

				JSONArray friends = new JSONArray();
				friendsList.put("totalCount", inResponse.getTotalCount());

				for (FriendInfo info : infoList) {

					long serviceUserId = info.getServiceUserId();

					String serviceUserIdStr = Long.toString(serviceUserId);

					// serviceUserId 0 means an unregistered user; keep it out of the service user id map
					if (serviceUserId != 0 && !_friendByServiceUserId.containsKey(serviceUserIdStr)) {
						_friendByServiceUserId.put(serviceUserIdStr, info);
					}

					// Every friend is indexed by UUID, whatever its service user id.
					if (!_friendByServiceUUID.containsKey(info.getUUID())) {
						_friendByServiceUUID.put(info.getUUID(), info);
					}

					JSONObject friendInfo = new JSONObject();
					friendInfo.put("uuid", info.getUUID());
					friendInfo.put("userId", info.getId());
					// The id is sent as a string; an unregistered friend gets "0".
					friendInfo.put("serviceUserId", serviceUserIdStr);
					friendInfo.put("nickname", info.getProfileNickname());
					friendInfo.put("profileThumbnailImage", info.getProfileThumbnailImage());
					friendInfo.put("talkOs", info.getTalkOs());

					// Flags are sent as "1"/"0" strings rather than JSON booleans.
					friendInfo.put("isAppRegistered", info.isAppRegistered() ? "1" : "0");
					friendInfo.put("isAllowedMsg", info.isAllowedMsg() ? "1" : "0");

					friends.put(friendInfo);
				}

				// For example, a registered-friends page with two entries becomes
				// {"totalCount":N,"registeredFriends":[{...},{...}]}, where N is the server's
				// count.
				friendsList.put(getResponseKey(), friends);

			} catch (Exception e){
				STZLog.e(e.getMessage());

			}

			if (friendsList != null) {
				STZLog.i("updated friend(s) : " + friendsList.length());
			}

			// If an exception interrupts the loop, the partly built object is still delivered with
			// code 0.
			if (KakaoResponseHandler.current != null) {
				KakaoResponseHandler.current.onComplete(0, friendsList);
			}
		}

		@Override
		public void onSessionClosed(final ErrorResult errorResult) {
			errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
		}

		@Override
		public void onFailure(final ErrorResult errorResult) {
			errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
		}
	}

	/**
	 * Same flow as FriendsResponseCallback, for recommended friends, writing to the recommended
	 * maps.
	 */
	private static class RecommendedFriendsResponseCallback extends ApiResponseCallback<ExtendedFriendsResponse> {

		public String getResponseKey() {
			return "unknownFriends";
		}

		@Override
		public void onNotSignedUp() {
			errorResponse(ErrorCode.NOT_REGISTERED_USER_CODE.getErrorCode(), "Not signed up");
		}

		@Override
		public void onDidStart() {

		}

		@Override
		public void onDidEnd() {

		}

		@Override
		public void onSuccess(final ExtendedFriendsResponse inResponse) {

			if (_recommendedFriendByServiceUserId == null) {
				_recommendedFriendByServiceUserId = new HashMap<String, ExtendedFriendInfo>();
			}
			if (_recommendedFriendByServiceUUID == null) {
				_recommendedFriendByServiceUUID = new HashMap<String, ExtendedFriendInfo>();
			}

			List<ExtendedFriendInfo> infoList = inResponse.getExtendedFriendInfoList();
			JSONObject friendsList = null;

			try {
				friendsList = new JSONObject();

				JSONArray friends = new JSONArray();
				friendsList.put("totalCount", inResponse.getTotalCount());

				for (ExtendedFriendInfo info : infoList) {

					long serviceUserId = info.getServiceUserId();

					String serviceUserIdStr = Long.toString(serviceUserId);

					// serviceUserId 0 means an unregistered user; keep it out of the service user id map
					if (serviceUserId != 0 && !_recommendedFriendByServiceUserId.containsKey(serviceUserIdStr)) {
						_recommendedFriendByServiceUserId.put(serviceUserIdStr, info);
					}

					if (!_recommendedFriendByServiceUUID.containsKey(info.getUUID())) {
						_recommendedFriendByServiceUUID.put(info.getUUID(), info);
					}

					JSONObject friendInfo = new JSONObject();
					friendInfo.put("uuid", info.getUUID());
					friendInfo.put("impressionId", info.getImpressionId());
					// Only a value of exactly 1 is sent as "1"; any other value becomes "0".
					friendInfo.put("recommended", info.getRecommended() == 1 ? "1" : "0");
					friendInfo.put("userId", info.getId());
					friendInfo.put("serviceUserId", serviceUserIdStr);
					friendInfo.put("nickname", info.getProfileNickname());
					friendInfo.put("profileThumbnailImage", info.getProfileThumbnailImage());
					friendInfo.put("talkOs", info.getTalkOs());

					friendInfo.put("isAppRegistered", info.isAppRegistered() ? "1" : "0");
					friendInfo.put("isAllowedMsg", info.isAllowedMsg() ? "1" : "0");

					friends.put(friendInfo);
				}

				friendsList.put(getResponseKey(), friends);

			} catch (Exception e){
				STZLog.e(e.getMessage());

			}

			if (friendsList != null) {
				STZLog.i("updated friend(s) : " + friendsList.length());
			}

			if (KakaoResponseHandler.current != null) {
				KakaoResponseHandler.current.onComplete(0, friendsList);
			}
		}

		@Override
		public void onSessionClosed(final ErrorResult errorResult) {
			errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
		}

		@Override
		public void onFailure(final ErrorResult errorResult) {
			errorResponse(errorResult.getErrorCode(), errorResult.getErrorMessage());
		}
	}
}
