package com.igaworks.adpopcorn;

import android.content.Context;
import android.view.View;

/**
 * Plain stand-in for the IGAW Adpopcorn offerwall SDK: there is no ad server, so the offerwall
 * stays empty; an impression is only printed, so a run shows it.
 */
public class IgawAdpopcornExtension {

	public static void setExceptionPermissionList(Context inContext, int inPermissions) {
	}

	public static void setCustomOfferwallLayout(Context inContext, View inLayout) {
	}

	public static void setOfferwallImpressions(Context inContext) {
		System.out.println("[IgawAdpopcornExtension] setOfferwallImpressions");
	}
}
