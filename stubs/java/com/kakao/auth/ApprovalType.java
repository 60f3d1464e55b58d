package com.kakao.auth;

/**
 * Stand-in for the Kakao sign-in and social game SDK: who approves the app's sign-in.
 */
public enum ApprovalType {
	INDIVIDUAL
}
