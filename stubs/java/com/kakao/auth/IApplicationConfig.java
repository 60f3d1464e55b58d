package com.kakao.auth;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Kakao sign-in and social game SDK: the app's part of the SDK's setup.
 */
public interface IApplicationConfig {
	Activity getTopActivity();

	Context getApplicationContext();
}
