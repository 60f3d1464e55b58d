package com.kakao.usermgmt.response;

import org.json.JSONObject;

/**
 * Stand-in for the Kakao sign-in and social game SDK: the user's age authentication, read from the
 * account's "ageAuth" data (keys named as the getters).
 */
public class AgeAuthResponse {

	private final long userId;
	private final JSONObject data;

	public AgeAuthResponse(long inUserId, JSONObject inData) {
		userId = inUserId;
		data = inData;
	}

	public long getUserId() {
		return userId;
	}

	public String getAuthenticatedAt() {
		return data.optString("authenticatedAt", null);
	}

	public String getCI() {
		return data.optString("CI", null);
	}

	public String getAuthLevelCode() {
		return data.optString("authLevelCode", null);
	}

	public String getAgeAuthLimitStatus() {
		return data.optString("ageAuthLimitStatus", null);
	}
}
