package com.igaworks;

import android.content.Context;

/**
 * Plain stand-in for the IGAW analytics SDK: each call is only printed, so a run shows it.
 */
public class IgawCommon {

	public static void startApplication(Context inContext) {
		System.out.println("[IgawCommon] startApplication");
	}

	public static void startSession(Context inContext) {
		System.out.println("[IgawCommon] startSession");
	}

	public static void endSession() {
		System.out.println("[IgawCommon] endSession");
	}

	public static void setUserId(String inUserId) {
		System.out.println("[IgawCommon] setUserId " + inUserId);
	}
}
