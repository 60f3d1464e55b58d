package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Kakao sign-in and social game SDK: the app's session with the service. Open
 * while it holds an access token; the added callbacks are told at once when it opens or fails to.
 */
public class Session {

	static Session current = new Session();

	private final List<ISessionCallback> callbacks = new ArrayList<ISessionCallback>();
	private String accessToken;

	public static Session getCurrentSession() {
		return current;
	}

	public void addCallback(ISessionCallback inCallback) {
		callbacks.add(inCallback);
	}

	public void removeCallback(ISessionCallback inCallback) {
		callbacks.remove(inCallback);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public boolean isClosed() {
		return accessToken == null;
	}

	/**
	 * Stands for the user's approval in KakaoTalk: it is given, with a new token, when the service
	 * has an account, and refused otherwise.
	 */
	public void open(AuthType inType, Activity inActivity) {
		accessToken = (KakaoServer.account == null) ? null : UUID.randomUUID().toString();
		for (ISessionCallback callback : new ArrayList<ISessionCallback>(callbacks)) {
			if (accessToken == null) {
				callback.onSessionOpenFailed(
						new KakaoException(KakaoException.ErrorType.AUTHORIZATION_FAILED, "No Kakao account"));
			}
			else {
				callback.onSessionOpened();
			}
		}
	}

	/** Opens again with the token kept from an earlier open; false when there is none. */
	public boolean implicitOpen() {
		if (accessToken == null) {
			return false;
		}
		for (ISessionCallback callback : new ArrayList<ISessionCallback>(callbacks)) {
			callback.onSessionOpened();
		}
		return true;
	}

	public boolean checkAndImplicitOpen() {
		return implicitOpen();
	}

	public void close() {
		accessToken = null;
	}

	/** open() leaves the app for no other activity, so no result is the session's. */
	public boolean handleActivityResult(int inRequestCode, int inResultCode, Intent inData) {
		return false;
	}
}
