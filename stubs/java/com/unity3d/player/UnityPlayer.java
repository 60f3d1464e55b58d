package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Plain stand-in for the Unity engine's player (the engine is not rebuilt here). It holds the
 * activity that hosts it and prints each message sent to Unity on one line.
 */
public class UnityPlayer extends FrameLayout {

	public static Activity currentActivity;

	public UnityPlayer(Activity inActivity) {
		super(inActivity);
		currentActivity = inActivity;
	}

	public void pause() {
	}

	public void resume() {
	}

	public static void UnitySendMessage(String inTarget, String inMethod, String inMessage) {
		System.out.println("Unity <- " + inTarget + "." + inMethod + " " + inMessage);
	}
}
