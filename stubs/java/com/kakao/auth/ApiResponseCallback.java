package com.kakao.auth;

import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

/**
 * Stand-in for the Kakao sign-in and social game SDK: answer to a request that needs a signed-up
 * user's open session.
 */
public abstract class ApiResponseCallback<T> extends ResponseCallback<T> {
	public abstract void onSessionClosed(ErrorResult errorResult);

	public abstract void onNotSignedUp();

	public void onDidStart() {
	}

	public void onDidEnd() {
	}
}
