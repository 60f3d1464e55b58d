/*
 * String constants shared by the Kakao bridge and its Unity side. They give the action names that
 * process compares with equals, the JSON field names used in requests and replies, and the
 * reported session states. A value changed here also has to change on the Unity side, or requests
 * stop matching and replies arrive under unknown keys.
 */
package com.caltabex.kakao;

public class KakaoKey {
	
	/**
	 * Request names that Unity puts in the "action" field. Each one selects one branch in
	 * KakaoAndroid.process, and most also key a response handler.
	 */
	public class Action {
		//-- for initialize
		public static final String INITIALIZE					= "INITIALIZE";
		public static final String ENABLE_DEBUG					= "ENABLE_DEBUG";
		
		//-- for login/logout
		public static final String LOGIN						= "LOGIN";
		public static final String AGE_AUTH						= "AGE_AUTH";
		public static final String LOGOUT						= "LOGOUT";
		public static final String UNLINK						= "UNLINK";
		
		//-- for friends
		public static final String REGISTERED_FRIEND_LIST		= "REGISTERED_FRIEND_LIST";
		public static final String INVITABLE_FRIEND_LIST		= "INVITABLE_FRIEND_LIST";
		
		//-- recommended invite
		public static final String REACH_INVITABLE_FRIEND_LIST		= "REACH_INVITABLE_FRIEND_LIST";
		public static final String RECOMMENDED_INVITABLE_FRIEND_LIST= "RECOMMENDED_INVITABLE_FRIEND_LIST";
		public static final String SEND_RECOMMENDED_INVITE_MESSAGE	= "SEND_RECOMMENDED_INVITE_MESSAGE";
		
		//-- for multi chat
		public static final String MULTICHAT_LIST				= "MULTICHAT_LIST";
		
		//-- for story
		public static final String POST_KAKAOSTORY			= "POST_KAKAOSTORY";
		
		//-- for send message
		public static final String SEND_GAME_MESSAGE			= "SEND_GAME_MESSAGE";
		public static final String SEND_INVITE_MESSAGE			= "SEND_INVITE_MESSAGE";
		public static final String SEND_MULTICHAT_MESSAGE		= "SEND_MULTICHAT_MESSAGE";
		public static final String SEND_IMAGE_MESSAGE			= "SEND_IMAGE_MESSAGE";

		//-- for show dialog
		public static final String SHOW_MESSAGE_BLOCK_DLG	= "SHOW_MESSAGE_BLOCK_DLG";
        public static final String SHOW_WITH_GAME = "SHOW_WITH_GAME";
		public static final String SHOW_PLUS_FRIEND = "SHOW_PLUS_FRIEND";
	}
	
	/**
	 * JSON field names, used both for fields read from Unity requests and for fields written into
	 * replies. The names are case-sensitive and must match exactly.
	 */
	public class Param {
		public static final String invitableFriends			= "invitableFriends";
		public static final String registeredFriends		= "registeredFriends";
		public static final String recommendedInvitableFriends	= "recommendedInvitableFriends";
		public static final String recommended				= "recommended";
		
		public static final String profileImageUrl			= "profileImageUrl";
		public static final String uuid						= "uuid";
		public static final String remainingInviteCount		= "remainingInviteCount";
		public static final String remainingGroupMsgCount	= "remainingGroupMsgCount";
		public static final String profileThumbnailImage	= "profileThumbnailImage";
		public static final String countryISO				= "countryISO";
		public static final String thumbnailUrl				= "thumbnailUrl";
		public static final String nickname					= "nickname";
		public static final String talkOs					= "talkOs";
		public static final String impressionId				= "impressionId";
		public static final String properties				= "properties";
		
		public static final String ageAuth					= "ageAuth";
		public static final String ageLevel					= "ageLevel";
		public static final String ageLimit					= "ageLimit";
		public static final String authTime					= "authTime";
		public static final String authLimitStatus			= "authLimitStatus";
		public static final String authLevel				= "authLevel";
		public static final String CI						= "CI";
		
		public static final String totalCount				= "totalCount";
		public static final String chatList					= "chatList";
		public static final String memberCount				= "memberCount";
		/**
		 * Read as a long for SEND_MULTICHAT_MESSAGE; a missing value becomes 0.
		 */
		public static final String chatId					= "chatId";
		public static final String title					= "title";
		public static final String success					= "success";
		public static final String serviceUserId			= "serviceUserId";
		public static final String message					= "message";
		public static final String customText				= "customText";
		/**
		 * Read as an int; only 1 turns logging on.
		 */
		public static final String enableDebug				= "enableDebug";
		
		public static final String userId					= "userId";
		public static final String accessToken				= "accessToken";
		
		public static final String me						= "me";
		public static final String isAllowedMsg				= "isAllowedMsg";
		public static final String relation					= "relation";
		public static final String profileNickname			= "profileNickname";
		
		public static final String isStoryUser				= "isStoryUser";
		public static final String isTalkUser				= "isTalkUser";
		public static final String isAppRegistered			= "isAppRegistered";
		
		public static final String enableSMS				= "enableSMS";
		public static final String imageUrl					= "imageUrl";
		/**
		 * templateId, receiverId and imageId are read from the top level of a request, not from
		 * inside "args".
		 */
		public static final String templateId				= "templateId";
		public static final String receiverId				= "receiverId";
		public static final String imageId					= "imageId";
		/**
		 * The four keys of the reply envelope: "action" always, plus "result" on success or
		 * "error" on failure.
		 */
		public static final String action					= "action";
		/**
		 * Holds a JSON object whose values are turned into strings for the message calls.
		 */
		public static final String args						= "args";
		public static final String error					= "error";
		public static final String result					= "result";
		public static final String code						= "code";
		public static final String status					= "status";
		/**
		 * Key of the single field in the INITIALIZE result, whose value is one of the
		 * SessionStatus values.
		 */
		public static final String sessionStatus			= "sessionStatus";
		
		/**
		 * Paging fields for the friend and chat list requests; each is 0 when missing.
		 */
		public static final String offset					= "offset";
		public static final String limit					= "limit";
	}
	
	/**
	 * Property key names, kept apart from request and reply fields.
	 */
	public class Property {
		public static final String msg_blocked				= "msg_blocked";
	}
	
	/**
	 * Values for sessionStatus: "closed" if the session is closed, "invalid" if implicit opening
	 * failed, "valid" otherwise.
	 */
	public class SessionStatus {
		public static final String valid					= "valid";
		public static final String invalid					= "invalid";
		public static final String closed					= "closed";	
	}
}
