package com.kakao.game.response.model;

import com.kakao.friends.response.model.FriendInfo;

import org.json.JSONObject;

/**
 * Stand-in for the Kakao sign-in and social game SDK: a recommended friend to invite.
 */
public class ExtendedFriendInfo extends FriendInfo {

	public ExtendedFriendInfo(JSONObject inData) {
		super(inData);
	}

	public String getImpressionId() {
		return data.optString("impressionId", null);
	}

	public int getRecommended() {
		return data.optInt("recommended");
	}
}
