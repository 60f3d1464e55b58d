package com.kakao.auth;

/**
 * Stand-in for the Kakao sign-in and social game SDK: the configuration given to KakaoSDK.init.
 */
public abstract class KakaoAdapter {
	public abstract IApplicationConfig getApplicationConfig();

	public abstract ISessionConfig getSessionConfig();
}
