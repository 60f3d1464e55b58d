package com.tnkfactory.ad;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Plain stand-in for the TNK ad SDK: each call is only printed, so a run shows it. There is no
 * ad server, so the offer list is empty and only says whose it is.
 */
public class TnkSession {

	private static String userName;

	public static void initInstance(Context inContext) {
		System.out.println("[TnkSession] initInstance");
	}

	public static void setUserName(Context inContext, String inUserName) {
		userName = inUserName;
		System.out.println("[TnkSession] setUserName " + inUserName);
	}

	public static View createAdListView(Context inContext) {
		System.out.println("[TnkSession] createAdListView " + userName);
		TextView list = new TextView(inContext);
		list.setText("TNK offers for " + userName + ": none");
		return list;
	}
}
