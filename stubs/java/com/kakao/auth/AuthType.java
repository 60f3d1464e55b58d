package com.kakao.auth;

/**
 * Stand-in for the Kakao sign-in and social game SDK: where the user approves the sign-in.
 */
public enum AuthType {
	KAKAO_TALK
}
