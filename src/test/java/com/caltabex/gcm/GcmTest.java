package com.caltabex.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.caltabex.Device;
import com.caltabex.gcm.funtions.GcmRegister;
import com.caltabex.gcm.service.GCMIntentService;
import com.caltabex.kakao.poker.service.R;
import com.google.android.gcm.GCMServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registration and pushes as Android runs them: the server's broadcast, the receiver, the service. */
@RunWith(RobolectricTestRunner.class)
public class GcmTest {

	/**
	 * One entry per handler callback, in call order, whether success or error.
	 */
	private final List<String> replies = new ArrayList<String>();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Device.start();
		// Cleared so lines from starting MainActivity do not enter the assertions.
		Device.shown.clear();
		StzGcmResponseHandler.current = new StzGcmResponseHandler(activity) {
			@Override
			public void onComplete(int inStatusCode, JSONObject inResult) {
				replies.add(inStatusCode + " " + inResult);
			}

			@Override
			public void onError(int inStatusCode, JSONObject inResult) {
				replies.add(inStatusCode + " " + inResult);
			}
		};
	}

	private void push(String inExtras) throws Exception {
		GCMServer.send(activity, new JSONObject(inExtras));
		Device.settle();
	}

	/** The lines that the device showed, of one kind ("notification", "toast", "badge"). */
	private List<String> shown(String inKind) {
		List<String> lines = new ArrayList<String>();
		for (String line : Device.shown) {
			// Strips the kind and its space: "badge 1" becomes "1".
			if (line.startsWith(inKind + " ")) lines.add(line.substring(inKind.length() + 1));
		}
		return lines;
	}

	private Notification posted(int inId) {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications are looked up under the tag "caltabex" and the push's noti_id.
		return shadowOf(nm).getNotification("caltabex", inId);
	}

	@Test
	public void registerAnswersNewIdThenTheCachedOne() {
		GcmRegister.register(activity, "4711");
		Device.settle();
		String id = activity.getSharedPreferences("androidPush", 0).getString("push_id", "");
		assertNotEquals("", id);
		assertEquals(Arrays.asList("1 {\"status\":\"1\",\"message\":\"Success\",\"registration_id\":\"" + id + "\"}"), replies);

		GcmRegister.register(activity, "4711");
		// The second call is checked without settling, so the cached id must be answered
		// synchronously with the same reply.
		assertEquals(Arrays.asList(replies.get(0), replies.get(0)), replies);
	}

	@Test
	public void registerWithEmptySenderIdAnswersError() {
		GcmRegister.register(activity, "");
		Device.settle();
		// An empty sender id answers status 0 with INVALID_SENDER and an empty registration id.
		assertEquals(Arrays.asList("0 {\"status\":\"0\",\"message\":\"Fail\",\"registration_id\":\"\",\"error\":\"INVALID_SENDER\"}"), replies);
	}

	@Test
	public void pushPostsNotificationWithItsTexts() throws Exception {
		push("{\"sender\":\"Kim\",\"msg\":\"Your turn\",\"title\":\"Table 3\"}");
		// One push yields three lines in this order; the expected notification text ends with a
		// newline.
		assertEquals(Arrays.asList("notification Table 3: Your turn\n (number 0)", "toast Kim | Your turn", "badge 1"), Device.shown);
	}

	@Test
	public void pushWithoutSenderOrItsPictureStillShows() throws Exception {
		// The picture URL points at a port that cannot connect, and the push still shows; with no
		// sender the toast holds only the message.
		push("{\"msg\":\"hi\",\"title\":\"T\",\"large_picture_url\":\"http://localhost:1/gone.png\"}");
		assertEquals(Arrays.asList("notification T: hi (number 0)", "toast hi", "badge 1"), Device.shown);
	}

	@Test
	public void messageKeyAndTitleFallBackAndEmptyPushShowsNothing() throws Exception {
		push("{\"sender\":\"Kim\",\"message\":\"Hi\"}");
		push("{\"sender\":\"Kim\"}");
		// The first push falls back to "message" for its text and "Poker" for its title; the
		// second, with no text, adds neither a notification nor a toast.
		assertEquals(Arrays.asList("Poker: Hi\n (number 0)"), shown("notification"));
		assertEquals(1, shown("toast").size());
	}

	@Test
	public void sameNotiIdGroupsAndCountsBadgeUntilCleared() throws Exception {
		push("{\"sender\":\"Kim\",\"msg\":\"one\",\"noti_id\":\"7\"}");
		push("{\"sender\":\"Kim\",\"msg\":\"two\",\"noti_id\":\"7\"}");
		push("{\"sender\":\"Kim\",\"msg\":\"own\"}");
		// Two pushes under noti_id 7 share one notification numbered 2, its big text newest first.
		assertEquals(2, posted(7).number);
		assertEquals("two\none\n", posted(7).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Two notifications: the group under id 7 and one for the push without a noti_id.
		assertEquals(2, shadowOf(nm).size());

		GCMIntentService.removeAllSavedMessage(activity);
		Device.settle();
		push("{\"sender\":\"Kim\",\"msg\":\"three\",\"noti_id\":\"7\"}");
		// After clearing, the group's text starts over with only the new message.
		assertEquals("three\n", posted(7).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		// Badge lines in order: the grouped pushes give 1 and 2, the ungrouped one 1, clearing 0,
		// and the next grouped push 1 again.
		assertEquals(Arrays.asList("1", "2", "1", "0", "1"), shown("badge"));
	}

	@Test
	public void colourChoosesOwnLayoutWithBadgeOnlyWhenGrouped() throws Exception {
		push("{\"sender\":\"Kim\",\"msg\":\"hi\",\"title\":\"T\",\"noti_id\":\"5\",\"title_color\":\"#ff0000\"}");
		push("{\"sender\":\"Kim\",\"msg\":\"hi\",\"text_color\":\"#00ff00\"}");
		// Either colour key selects the custom layout; the grouped push is numbered 1 even though
		// it is the first under id 5.
		assertEquals(Arrays.asList("T: hi\n (number 1, coloured layout)", "Poker: hi\n (number 0, coloured layout)"), shown("notification"));
		// Inflating the RemoteViews lets the test read the colours and texts actually set.
		View grouped = posted(5).contentView.apply(activity, null);
		assertEquals(Color.RED, ((TextView) grouped.findViewById(R.id.a_stz_notification_title)).getCurrentTextColor());
		assertEquals("1+", ((TextView) grouped.findViewById(R.id.a_stz_notification_badge_text)).getText().toString());

		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			// The ungrouped notification is the one numbered 0, and its badge view is hidden.
			if (n.number == 0) {
				View single = n.contentView.apply(activity, null);
				assertEquals(Color.GREEN, ((TextView) single.findViewById(R.id.a_stz_notification_text)).getCurrentTextColor());
				assertEquals(View.GONE, single.findViewById(R.id.a_stz_notification_badge_text).getVisibility());
			}
		}
	}

	@Test
	public void toastWaitsWhileGameRunsUnlessForcedAndCutsLongSender() throws Exception {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		// A fake running task with MainActivity on top makes the app appear to be in the
		// foreground.
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		// This package name marks the push as meant for the running game.
		String game = "\"app_pkg_name\":\"com.caltabex.kakao.poker\",\"msg\":\"hi\"";
		push("{\"sender\":\"Kim\"," + game + "}");
		push("{\"sender\":\"ABCDEFGHIJKL\",\"show_toast\":\"1\"," + game + "}");
		push("{\"sender\":\"ABCDEFGHIJKLM\",\"show_toast\":\"1\"," + game + "}");
		// The first push, without show_toast, shows no toast while the game runs; a 12-character
		// sender is kept whole, and a 13-character one is cut to 10 characters plus "..".
		assertEquals(Arrays.asList("ABCDEFGHIJKL | hi", "ABCDEFGHIJ.. | hi"), shown("toast"));
	}
}
