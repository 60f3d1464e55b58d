/*
 * Every request checks the session and account through KakaoServer and calls back on the calling
 * thread before it returns, while the real SDK answers later over the network.
 */
package com.kakao.game;

import android.app.Activity;
import android.graphics.Bitmap;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.KakaoServer;
import com.kakao.friends.response.FriendsResponse;
import com.kakao.friends.response.model.FriendInfo;
import com.kakao.game.response.ExtendedFriendsResponse;
import com.kakao.game.response.model.ExtendedFriendInfo;
import com.kakao.kakaostory.callback.StoryResponseCallback;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.kakaotalk.response.ChatListResponse;
import com.kakao.kakaotalk.response.KakaoTalkProfile;
import com.kakao.kakaotalk.response.model.ChatInfo;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Kakao sign-in and social game SDK: the game requests, answered at once from
 * the service's account (KakaoServer).
 */
public class GameAPI {

	public static void requestMe(MeResponseCallback inCallback) {
		JSONObject user = KakaoServer.user(inCallback, true);
		if (user != null) {
			inCallback.onSuccess(new UserProfile(user));
		}
	}

	public static void requestTalkProfile(TalkResponseCallback<KakaoTalkProfile> inCallback) {
		JSONObject user = KakaoServer.talkUser(inCallback);
		if (user != null) {
			inCallback.onSuccess(new KakaoTalkProfile(user.optJSONObject("talkProfile")));
		}
	}

	public static void requestIsStoryUser(StoryResponseCallback<Boolean> inCallback) {
		if (KakaoServer.storyUser(inCallback) != null) {
			inCallback.onSuccess(true);
		}
	}

	public static void requestRegisteredFriends(ApiResponseCallback<FriendsResponse> inCallback,
			RegisteredFriendContext inContext) {
		requestFriends(inCallback, inContext, "registeredFriends");
	}

	public static void requestInvitableFriends(ApiResponseCallback<FriendsResponse> inCallback,
			InvitableFriendContext inContext) {
		requestFriends(inCallback, inContext, "invitableFriends");
	}

	public static void requestReachInvitableFriends(ApiResponseCallback<FriendsResponse> inCallback,
			ReachInvitableFriendContext inContext) {
		requestFriends(inCallback, inContext, "invitableFriends");
	}

	/** A page of the account's list named inList. */
	private static void requestFriends(ApiResponseCallback<FriendsResponse> inCallback, PageContext inContext,
			String inList) {
		JSONObject user = KakaoServer.user(inCallback, true);
		if (user != null) {
			JSONArray all = user.optJSONArray(inList);
			List<FriendInfo> friends = new ArrayList<FriendInfo>();
			for (JSONObject friend : inContext.page(all)) {
				friends.add(new FriendInfo(friend));
			}
			inCallback.onSuccess(new FriendsResponse(friends, (all == null) ? 0 : all.length()));
		}
	}

	public static void requestRecommendedInvitableFriends(
			ApiResponseCallback<ExtendedFriendsResponse> inCallback, InvitableFriendContext inContext) {
		JSONObject user = KakaoServer.user(inCallback, true);
		if (user != null) {
			JSONArray all = user.optJSONArray("recommendedFriends");
			List<ExtendedFriendInfo> friends = new ArrayList<ExtendedFriendInfo>();
			for (JSONObject friend : inContext.page(all)) {
				friends.add(new ExtendedFriendInfo(friend));
			}
			inCallback.onSuccess(new ExtendedFriendsResponse(friends, (all == null) ? 0 : all.length()));
		}
	}

	public static void requestMultiChatList(TalkResponseCallback<ChatListResponse> inCallback,
			GameMultichatContext inContext) {
		JSONObject user = KakaoServer.talkUser(inCallback);
		if (user != null) {
			List<ChatInfo> chats = new ArrayList<ChatInfo>();
			for (JSONObject chat : inContext.page(user.optJSONArray("chats"))) {
				chats.add(new ChatInfo(chat));
			}
			inCallback.onSuccess(new ChatListResponse(chats));
		}
	}

	public static void requestSendRecommendedInviteMessage(TalkResponseCallback<Boolean> inCallback,
			ExtendedFriendInfo inReceiver, String inTemplateId, Map<String, String> inArgs) {
		if (KakaoServer.talkUser(inCallback) != null) {
			inCallback.onSuccess(true);
		}
	}

	/**
	 * Receiver, template id, arguments and image are ignored: unlike the real SDK, no message is
	 * sent, and success is reported whenever the user has a KakaoTalk profile.
	 */
	public static void requestSendImageMessage(TalkResponseCallback<Boolean> inCallback, FriendInfo inReceiver,
			String inTemplateId, Map<String, String> inArgs, Bitmap inImage) {
		if (KakaoServer.talkUser(inCallback) != null) {
			inCallback.onSuccess(true);
		}
	}

	/**
	 * The template id and text are ignored, and nothing is posted to KakaoStory.
	 */
	public static void requestPostStory(StoryResponseCallback<Boolean> inCallback, String inTemplateId,
			String inCustomText) {
		if (KakaoServer.storyUser(inCallback) != null) {
			inCallback.onSuccess(true);
		}
	}

	/** The dialog is printed and closes at once. */
	public static void showMessageBlockDialog(Activity inActivity, ResponseCallback<Boolean> inCallback) {
		System.out.println("[GameAPI] showMessageBlockDialog");
		inCallback.onSuccess(true);
	}
}
