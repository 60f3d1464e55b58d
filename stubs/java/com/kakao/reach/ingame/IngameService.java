package com.kakao.reach.ingame;

import android.app.Activity;

import com.kakao.network.callback.ResponseCallback;

/**
 * Stand-in for the Kakao sign-in and social game SDK: the in-game web views, printed and closed at once.
 */
public class IngameService {

	public static void showPlusFriendView(ResponseCallback<Integer> inCallback) {
		System.out.println("[IngameService] showPlusFriendView");
		inCallback.onSuccess(Activity.RESULT_OK);
	}

	public static void showIngameWebView(ResponseCallback<Integer> inCallback) {
		System.out.println("[IngameService] showIngameWebView");
		inCallback.onSuccess(Activity.RESULT_OK);
	}
}
