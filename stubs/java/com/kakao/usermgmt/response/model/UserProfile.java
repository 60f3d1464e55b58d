package com.kakao.usermgmt.response.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the Kakao sign-in and social game SDK: the user's profile, read from the account's
 * data (keys named as the getters).
 */
public class UserProfile {

	private final JSONObject data;

	public UserProfile(JSONObject inData) {
		data = inData;
	}

	public long getId() {
		return data.optLong("id");
	}

	public String getUUID() {
		return data.optString("uuid", null);
	}

	public String getNickname() {
		return data.optString("nickname", null);
	}

	public long getServiceUserId() {
		return data.optLong("serviceUserId");
	}

	public int getRemainingInviteCount() {
		return data.optInt("remainingInviteCount");
	}

	public int getRemainingGroupMsgCount() {
		return data.optInt("remainingGroupMsgCount");
	}

	public Map<String, String> getProperties() {
		Map<String, String> properties = new HashMap<String, String>();
		JSONObject json = data.optJSONObject("properties");
		if (json != null) {
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				properties.put(key, json.optString(key));
			}
		}
		return properties;
	}

	public String getThumbnailImagePath() {
		return data.optString("thumbnailImagePath", null);
	}

	public String getProfileImagePath() {
		return data.optString("profileImagePath", null);
	}
}
