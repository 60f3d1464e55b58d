package com.kakao.auth;

/**
 * Stand-in for the Kakao sign-in and social game SDK: the age limits of an age-auth request.
 */
public class AuthService {
	public enum AgeLimit {
		LIMIT_19
	}
}
