package com.kakao.usermgmt.callback;

/**
 * Stand-in for the Kakao sign-in and social game SDK: told when a logout is done.
 */
public abstract class LogoutResponseCallback {
	public abstract void onCompleteLogout();
}
