package com.kakao.network.callback;

import com.kakao.network.ErrorResult;

/**
 * Stand-in for the Kakao sign-in and social game SDK: answer to a request.
 */
public abstract class ResponseCallback<T> {
	public abstract void onSuccess(T result);

	public void onFailure(ErrorResult errorResult) {
	}
}
