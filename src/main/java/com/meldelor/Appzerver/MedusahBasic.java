package com.meldelor.Appzerver;

import android.app.Activity;

/**
 * Entry to the anti-hack checks of MemDbg for one activity.
 */
public class MedusahBasic {

	private Activity _activity;

	public MedusahBasic(Activity inActivity) {
		_activity = inActivity;
	}

	/**
	 * Makes the MAU call for this app.
	 */
	public void CheckProcess(int inType) {
		new MemDbg().mau(_activity.getAssets(), _activity, _activity.getPackageName());
	}
}
