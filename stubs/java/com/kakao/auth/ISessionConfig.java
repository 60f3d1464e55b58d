package com.kakao.auth;

/**
 * Stand-in for the Kakao sign-in and social game SDK: the app's session settings.
 */
public interface ISessionConfig {
	AuthType[] getAuthTypes();

	boolean isUsingWebviewTimer();

	ApprovalType getApprovalType();

	boolean isSaveFormData();
}
