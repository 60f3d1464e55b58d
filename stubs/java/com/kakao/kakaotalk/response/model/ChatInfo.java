package com.kakao.kakaotalk.response.model;

import com.kakao.auth.common.MessageSendable;

import org.json.JSONObject;

/**
 * Stand-in for the Kakao sign-in and social game SDK: a KakaoTalk chat room, read from the
 * account's data (keys named as the getters).
 */
public class ChatInfo implements MessageSendable {

	private final JSONObject data;

	public ChatInfo(JSONObject inData) {
		data = inData;
	}

	public long getChatId() {
		return data.optLong("chatId");
	}

	public String getTitle() {
		return data.optString("title", null);
	}

	public String getImageUrl() {
		return data.optString("imageUrl", null);
	}

	public int getMemberCount() {
		return data.optInt("memberCount");
	}
}
