package com.kakao.kakaotalk.callback;

import com.kakao.auth.ApiResponseCallback;

/**
 * Stand-in for the Kakao sign-in and social game SDK: answer to a request that needs a KakaoTalk user.
 */
public abstract class TalkResponseCallback<T> extends ApiResponseCallback<T> {
	public abstract void onNotKakaoTalkUser();
}
