/*
 * Starts toastActivity with pack and count extras and checks the message of the alert it shows,
 * read from the latest dialog. For pack appsolid, count 1 and 2 give fixed texts and count 3 an
 * empty one; any other pack gives a hacking notice that names the first package's app and counts
 * the rest.
 */
package com.meldelor.Appzerver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.caltabex.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ToastActivityTest {

	private static String alert(String inPack, int inCount) {
		Intent intent = new Intent(Device.app(), toastActivity.class);
		intent.putExtra("pack", inPack);
		intent.putExtra("count", inCount);
		Device.top().startActivity(intent);
		Device.settle();
		// getLatestDialog returns the most recent dialog, so each alert call reads the one its own
		// activity just opened.
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void okEndsTheProcess() {
		Device.start();
		assertEquals("This application may have been tampered or corrupted.", alert("appsolid", 1));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Device.settle();
		// Pressing the neutral button kills this process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void messages() {
		Device.start();
		assertEquals("You have been blocked by the system.", alert("appsolid", 2));
		assertEquals("", alert("appsolid", 3));
		String detected = "Detected hacking App.\nPlease, delete it and re-try.";
		// Only the first package is named; the others are counted, and count raises that number.
		assertEquals(detected + "\n\"Poker\" and 2 others", alert("com.caltabex.kakao.poker.service/a.b/c.d", 1));
		// One package with count 2 gives one other, and with count 0 no others are mentioned at
		// all.
		assertEquals(detected + "\n\"Poker\" and 1 other", alert("com.caltabex.kakao.poker.service", 2));
		assertEquals(detected + "\n\"Poker\"", alert("com.caltabex.kakao.poker.service", 0));
		// An uninstalled first package names nothing.
		assertEquals(detected, alert("not.installed/com.caltabex.kakao.poker.service", 1));
	}
}
