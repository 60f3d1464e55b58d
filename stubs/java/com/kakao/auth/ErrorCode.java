package com.kakao.auth;

/**
 * Stand-in for the Kakao sign-in and social game SDK: error codes (the numbers are the stand-in's own).
 */
public enum ErrorCode {
	SESSION_CLOSED_CODE(-2),
	INVALID_PARAM_CODE(-3),
	INTERNAL_ERROR_CODE(-4),
	NOT_REGISTERED_USER_CODE(-5),
	NOT_EXIST_KAKAO_ACCOUNT_CODE(-6),
	NOT_EXIST_KAKAOSTORY_USER_CODE(-7);

	private final int code;

	ErrorCode(int inCode) {
		code = inCode;
	}

	public int getErrorCode() {
		return code;
	}
}
