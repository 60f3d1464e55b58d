package com.kakao.friends.response.model;

import com.kakao.auth.common.MessageSendable;

import org.json.JSONObject;

/**
 * Stand-in for the Kakao sign-in and social game SDK: a friend, read from the account's data
 * (keys named as the getters).
 */
public class FriendInfo implements MessageSendable {

	protected final JSONObject data;

	public FriendInfo(JSONObject inData) {
		data = inData;
	}

	public long getId() {
		return data.optLong("id");
	}

	public String getUUID() {
		return data.optString("uuid", null);
	}

	public long getServiceUserId() {
		return data.optLong("serviceUserId");
	}

	public String getProfileNickname() {
		return data.optString("profileNickname", null);
	}

	public String getProfileThumbnailImage() {
		return data.optString("profileThumbnailImage", null);
	}

	public String getTalkOs() {
		return data.optString("talkOs", null);
	}

	public boolean isAppRegistered() {
		return data.optBoolean("appRegistered");
	}

	public boolean isAllowedMsg() {
		return data.optBoolean("allowedMsg");
	}
}
