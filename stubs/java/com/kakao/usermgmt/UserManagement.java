package com.kakao.usermgmt;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.AuthService;
import com.kakao.auth.KakaoServer;
import com.kakao.auth.Session;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.AgeAuthResponse;
import com.kakao.usermgmt.response.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Kakao sign-in and social game SDK: the user's sign-up, logout, unlink and age
 * authentication, answered at once from the service's account (KakaoServer).
 */
public class UserManagement {

	public enum AgeAuthProperty {
		ACCOUNT_CI
	}

	/** Signs the user up to the app, adding inProperties to the profile's properties. */
	public static void requestSignup(ApiResponseCallback<Long> inCallback, Map<String, String> inProperties) {
		JSONObject user = KakaoServer.user(inCallback, false);
		if (user != null) {
			Map<String, String> properties = new UserProfile(user).getProperties();
			properties.putAll(inProperties);
			try {
				user.put("properties", new JSONObject(properties));
				user.put("signedUp", true);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			inCallback.onSuccess(user.optLong("id"));
		}
	}

	public static void requestLogout(LogoutResponseCallback inCallback) {
		Session.getCurrentSession().close();
		inCallback.onCompleteLogout();
	}

	/** Takes the user's sign-up to the app back and closes the session. */
	public static void requestUnlink(UnLinkResponseCallback inCallback) {
		JSONObject user = KakaoServer.user(inCallback, true);
		if (user != null) {
			try {
				user.put("signedUp", false);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			Session.getCurrentSession().close();
			inCallback.onSuccess(user.optLong("id"));
		}
	}

	public static void requestAgeAuthInfo(ApiResponseCallback<AgeAuthResponse> inCallback,
			AuthService.AgeLimit inAgeLimit, List<AgeAuthProperty> inProperties) {
		JSONObject user = KakaoServer.user(inCallback, true);
		if (user != null) {
			JSONObject ageAuth = user.optJSONObject("ageAuth");
			inCallback.onSuccess(new AgeAuthResponse(user.optLong("id"),
					(ageAuth != null) ? ageAuth : new JSONObject()));
		}
	}
}
