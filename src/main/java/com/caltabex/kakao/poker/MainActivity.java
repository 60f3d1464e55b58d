/*
 * Extends the Unity native activity to start several SDKs in onCreate. It hands activity results
 * to the Kakao session first. It also opens and closes the Facebook app-event and IGAW sessions in
 * onResume and onPause.
 */
package com.caltabex.kakao.poker;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.igaworks.IgawCommon;
import com.kakao.auth.Session;
import com.meldelor.Appzerver.MedusahBasic;
import com.caltabex.unity.UnityPlayerNativeActivity;
import com.tnkfactory.ad.TnkSession;

import fff_.f.LoadLibfff_;

public class MainActivity extends UnityPlayerNativeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so it acts on the activity before the Unity base class sets
		// itself up; keep this order when editing.
		CallMau();
		super.onCreate(savedInstanceState);
		fff_();
		try {
			// Forces android.os.AsyncTask to load and initialize here on the UI thread; any
			// Throwable is swallowed so startup continues.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
			// ignored
		}

		// The SDKs start only after super.onCreate, so the base activity is already set up when
		// they receive this context.
		FacebookSdk.sdkInitialize(this);
		IgawCommon.startApplication(this);
		IgawCommon.startSession(this);
		TnkSession.initInstance(this);

		Log.d("poker", "Created!!");
	}

	/**
	 * Automatically called when activity is finished.
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 *      android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SDK에서 카카오톡을 다녀온 후, 세션 처리를 위해 응답을 받음.
		// 카카오 응답 처리가 되지 않은 경우 상위 클래스로 넘긴다
		if (!Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
		IgawCommon.startSession(this);

		Log.d("poker", "resume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
		IgawCommon.endSession();

		Log.d("poker", "paused");
	}

	private void CallMau() {
		@SuppressWarnings("unused")
		MedusahBasic m = new MedusahBasic(this);
		// The MedusahBasic object lives only for this call; no reference is kept after
		// CheckProcess(1) returns.
		m.CheckProcess(1);		
	}
	
	private void fff_() {
		// Only constructs LoadLibfff_ and drops the reference, so any effect comes from its
		// constructor alone.
		@SuppressWarnings("unused")
		LoadLibfff_ fff_= new LoadLibfff_();
	}
}
