package com.kakao.kakaostory.callback;

import com.kakao.auth.ApiResponseCallback;

/**
 * Stand-in for the Kakao sign-in and social game SDK: answer to a request that needs a KakaoStory
 * user.
 */
public abstract class StoryResponseCallback<T> extends ApiResponseCallback<T> {
	public abstract void onNotKakaoStoryUser();
}
