package com.caltabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;
import com.caltabex.gcm.StzGcmResponseHandler;
import com.caltabex.gcm.funtions.GcmRegister;
import com.caltabex.gcm.funtions.GcmRegisterComplete;
import com.caltabex.gcm.service.GCMIntentService;
import com.caltabex.iap.PaymentAndroid;
import com.caltabex.iap.util.JSONUtil;
import com.caltabex.kakao.KakaoAndroid;
import com.caltabex.offerwall.OfferwallAndroid;
import com.caltabex.utils.NetworkUtil;
import com.google.android.gcm.GCMServer;
import com.kakao.auth.KakaoServer;
import com.meldelor.Appzerver.toastActivity;
import com.unity3d.player.UnityPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The README's start: runs MainActivity under Robolectric as Android starts it, then plays
 * Unity's part from the calls file named by -Dcalls, one call a line ("bridge argument"), and
 * prints what Unity receives and what the device shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		// Must come first: it resets the recorded lists and redirects standard output, so anything
		// printed earlier is not captured.
		Device.start();
		// Google Play's billing service (the stand-in) is on the device.
		Device.addService("com.android.vending", "com.android.vending.billing.InAppBillingService.BIND", InAppBillingService.class);
		// The host hands in the push handler; this one prints what it gets.
		StzGcmResponseHandler.current = new StzGcmResponseHandler(Device.app()) {
			// The "Unity <- " prefix makes Device record these replies in its unity list.
			@Override
			public void onComplete(int inStatusCode, JSONObject inResult) {
				System.out.println("Unity <- push handler onComplete " + inStatusCode + " " + inResult);
			}

			@Override
			public void onError(int inStatusCode, JSONObject inResult) {
				System.out.println("Unity <- push handler onError " + inStatusCode + " " + inResult);
			}
		};
		// The calls system property must name a readable file; it is read whole before any call
		// runs.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			// The "#" check is made on the untrimmed line, so an indented "#" line is treated as a
			// call.
			if (line.trim().isEmpty() || line.startsWith("#")) continue;
			System.out.println("> " + line);
			// The split is limited to two parts at the first space: "json a,b x,y" gives bridge
			// "json" and argument "a,b x,y".
			String[] call = line.trim().split(" ", 2);
			call(call[0], call.length > 1 ? call[1] : "");
			Device.settle();
		}
	}

	private static void call(String inBridge, String inArg) throws Exception {
		// Bridges that need an activity use whichever one Unity's player last registered.
		Activity unity = UnityPlayer.currentActivity;
		if (inBridge.equals("kakao")) {
			KakaoAndroid.createInstance();
			KakaoAndroid.instance.sendMessageToNative(inArg);
		} else if (inBridge.equals("kakao.account")) {
			KakaoServer.setAccount(inArg);
		} else if (inBridge.equals("payment")) {
			PaymentAndroid.createInstance(unity);
			PaymentAndroid.instance.sendPaymentMessageToNative(inArg);
		} else if (inBridge.equals("offerwall")) {
			OfferwallAndroid.createInstance();
			OfferwallAndroid.instance.sendOfferwallMessageToNative(inArg);
		} else if (inBridge.equals("gcm.register")) {
			GcmRegister.register(unity, inArg);
		} else if (inBridge.equals("gcm.complete")) {
			GcmRegisterComplete.complete(unity);
		} else if (inBridge.equals("gcm.push")) {
			GCMServer.send(unity, new JSONObject(inArg));
		} else if (inBridge.equals("gcm.clear")) {
			GCMIntentService.removeAllSavedMessage(unity);
		} else if (inBridge.equals("network")) {
			System.out.println("Unity <- NetworkUtil.getStatus returns " + NetworkUtil.getStatus(unity));
		} else if (inBridge.equals("json")) {
			// "k1,k2 v1,v2" gives keys [k1, k2] and values [v1, v2]; an argument without a space
			// has no kv[1] and throws.
			String[] kv = inArg.split(" ", 2);
			System.out.println("Unity <- JSONUtil.getString returns " + JSONUtil.getString(kv[0].split(","), kv[1].split(",")));
		} else if (inBridge.equals("pause")) {
			Device.pauseMain();
		} else if (inBridge.equals("resume")) {
			Device.resumeMain();
		} else if (inBridge.equals("alert")) {
			// What the anti-hack library does on a detection: pack and count as extras.
			String[] pc = inArg.split(" ");
			Intent intent = new Intent(unity, toastActivity.class);
			intent.putExtra("pack", pc[0]);
			// "alert com.x 3" gives pack "com.x" and count 3; a non-numeric count throws
			// NumberFormatException.
			intent.putExtra("count", Integer.parseInt(pc[1]));
			unity.startActivity(intent);
		} else if (inBridge.equals("tap")) {
			Activity top = Device.top();
			// The view id is looked up by name on whichever activity is on top at that moment.
			top.findViewById(top.getResources().getIdentifier(inArg, "id", top.getPackageName())).performClick();
		} else if (inBridge.equals("dialog.ok")) {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
			// Settling before the check lets the click's effects, including a process kill, take
			// place first.
			Device.settle();
			if (ShadowProcess.wasKilled(android.os.Process.myPid())) System.out.println("Device: process ended");
		} else {
			// An unknown bridge is only reported; the loop goes on with the next line.
			System.out.println("unknown call: " + inBridge);
		}
	}
}
