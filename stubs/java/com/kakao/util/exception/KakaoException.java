package com.kakao.util.exception;

/**
 * Stand-in for the Kakao sign-in and social game SDK: why a session did not open.
 */
public class KakaoException extends RuntimeException {

	public enum ErrorType {
		AUTHORIZATION_FAILED
	}

	private final ErrorType type;

	public KakaoException(ErrorType inType, String inMessage) {
		super(inMessage);
		type = inType;
	}

	public ErrorType getErrorType() {
		return type;
	}
}
