package com.kakao.auth;

/**
 * Stand-in for the Kakao sign-in and social game SDK: its setup, allowed once per process.
 */
public class KakaoSDK {

	private static KakaoAdapter adapter;

	public static class AlreadyInitializedException extends RuntimeException {
	}

	public static void init(KakaoAdapter inAdapter) {
		if (adapter != null) {
			throw new AlreadyInitializedException();
		}
		adapter = inAdapter;
	}
}
