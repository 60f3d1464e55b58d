package com.kakao.kakaotalk.response;

import org.json.JSONObject;

/**
 * Stand-in for the Kakao sign-in and social game SDK: the user's KakaoTalk profile, read from the
 * account's data (keys named as the getters).
 */
public class KakaoTalkProfile {

	private final JSONObject data;

	public KakaoTalkProfile(JSONObject inData) {
		data = inData;
	}

	public String getNickName() {
		return data.optString("nickName", null);
	}

	public String getProfileImageUrl() {
		return data.optString("profileImageUrl", null);
	}

	public String getThumbnailUrl() {
		return data.optString("thumbnailUrl", null);
	}

	public String getCountryISO() {
		return data.optString("countryISO", null);
	}
}
