package com.kakao.auth;

import com.kakao.kakaostory.callback.StoryResponseCallback;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.network.ErrorResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Kakao sign-in and social game service's server: it holds the one account that
 * a test or the README's calls file gives it, and checks each request against the session.
 */
public class KakaoServer {

	static JSONObject account;

	/**
	 * Gives the service the account described by inJson, or no account for null or "". The keys
	 * are named as the stand-in's getters: id, uuid, nickname, serviceUserId, remainingInviteCount,
	 * remainingGroupMsgCount, properties {name: value}, thumbnailImagePath, profileImagePath,
	 * signedUp, talkProfile {nickName, profileImageUrl, thumbnailUrl, countryISO} (none: not a
	 * KakaoTalk user), storyUser, ageAuth {authenticatedAt, CI, authLevelCode, ageAuthLimitStatus},
	 * registeredFriends, invitableFriends, recommendedFriends [{id, uuid, serviceUserId,
	 * profileNickname, profileThumbnailImage, talkOs, appRegistered, allowedMsg, impressionId,
	 * recommended}], chats [{chatId, title, imageUrl, memberCount}]. The app's session is closed;
	 * it keeps its callbacks, as the app's one session does.
	 */
	public static void setAccount(String inJson) {
		try {
			account = (inJson == null || inJson.isEmpty()) ? null : new JSONObject(inJson);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		Session.current.close();
	}

	/**
	 * The account for a request made in the open session, or null once inCallback is told that
	 * the session is closed or, when inSignedUp, that the user has not signed up.
	 */
	public static JSONObject user(ApiResponseCallback<?> inCallback, boolean inSignedUp) {
		if (Session.current.isClosed()) {
			inCallback.onSessionClosed(
					new ErrorResult(ErrorCode.SESSION_CLOSED_CODE.getErrorCode(), "Session is closed"));
			return null;
		}
		if (inSignedUp && !account.optBoolean("signedUp")) {
			inCallback.onNotSignedUp();
			return null;
		}
		return account;
	}

	/** As user, for a signed-up user who has a KakaoTalk profile. */
	public static JSONObject talkUser(TalkResponseCallback<?> inCallback) {
		JSONObject user = user(inCallback, true);
		if (user != null && user.optJSONObject("talkProfile") == null) {
			inCallback.onNotKakaoTalkUser();
			return null;
		}
		return user;
	}

	/** As user, for a signed-up user who uses KakaoStory. */
	public static JSONObject storyUser(StoryResponseCallback<?> inCallback) {
		JSONObject user = user(inCallback, true);
		if (user != null && !user.optBoolean("storyUser")) {
			inCallback.onNotKakaoStoryUser();
			return null;
		}
		return user;
	}
}
