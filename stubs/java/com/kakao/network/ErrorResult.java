package com.kakao.network;

/**
 * Stand-in for the Kakao sign-in and social game SDK: an error answered by the service.
 */
public class ErrorResult {

	private final int code;
	private final String message;

	public ErrorResult(int inCode, String inMessage) {
		code = inCode;
		message = inMessage;
	}

	public int getErrorCode() {
		return code;
	}

	public String getErrorMessage() {
		return message;
	}
}
