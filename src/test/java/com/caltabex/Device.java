package com.caltabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.caltabex.kakao.poker.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Plays Android's part around the app under Robolectric, for the tests and the README's start:
 * starts MainActivity as the launcher does, launches the activities and services that the app
 * starts, destroys finished activities, and prints what the device then shows. Unity's part is the
 * caller's; what Unity receives (the UnityPlayer stand-in prints it) is kept in {@link #unity}.
 */
public final class Device {

	public static final List<String> unity = new ArrayList<String>();
	/** Every line printed, the stand-ins' calls among them. */
	public static final List<String> printed = new ArrayList<String>();
	/** What the device showed, one line each, in order. */
	public static final List<String> shown = new ArrayList<String>();

	private static final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private static final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
	/** Activities started by startIntentSenderForResult, and the one that waits for their result. */
	private static final Map<Activity, Activity> resultTo = new HashMap<Activity, Activity>();

	private static final PrintStream out = System.out;

	private Device() {
	}

	/** Starts MainActivity (create, start, resume) and captures what Unity receives. */
	public static MainActivity start() {
		unity.clear();
		printed.clear();
		shown.clear();
		stack.clear();
		seen.clear();
		resultTo.clear();
		System.setOut(new PrintStream(new ByteArrayOutputStream() {
			@Override
			public synchronized void flush() {
				for (String line : toString().split("\n")) {
					if (line.startsWith("Unity <- ")) unity.add(line.substring(9));
					if (line.length() > 0) {
						printed.add(line);
						out.println(line);
					}
				}
				reset();
			}
		}, true));
		// AsyncTasks run their background part at once on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			@Override
			public void execute(Runnable r) {
				r.run();
			}
		});
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		stack.add(main);
		settle();
		return main.get();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The activity on top. */
	public static Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/**
	 * Puts another app's service on the device (e.g. the store's billing service): an intent for
	 * inAction in inPackage finds it, and bindService connects to it.
	 */
	public static void addService(String inPackage, String inAction, Class<? extends Service> inService) {
		Intent intent = new Intent(inAction).setPackage(inPackage);
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = inPackage;
		info.serviceInfo.name = inService.getName();
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(inPackage, inService.getName()), Robolectric.setupService(inService).onBind(intent));
	}

	public static void pauseMain() {
		stack.get(0).pause();
	}

	public static void resumeMain() {
		stack.get(0).resume();
	}

	/**
	 * Lets the device run until nothing is left to do: the main looper, started activities and
	 * services, finished activities; then prints what appeared.
	 */
	public static void settle() {
		boolean busy = true;
		while (busy) {
			ShadowLooper.idleMainLooper();
			busy = false;
			Intent next;
			while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
				busy = true;
				launch(next);
			}
			while ((next = shadowOf(app()).getNextStartedService()) != null) {
				busy = true;
				runService(next);
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				ActivityController<? extends Activity> c = stack.get(i);
				if (c.get().isFinishing()) {
					busy = true;
					stack.remove(i);
					c.pause().stop().destroy();
					show("finished " + c.get().getClass().getSimpleName());
					Activity caller = resultTo.remove(c.get());
					if (caller != null) {
						shadowOf(caller).callOnActivityResult(shadowOf(caller).getLastIntentSenderRequest().requestCode,
								shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
					}
					if (i == stack.size() && i > 0) stack.get(i - 1).restart().resume();
				}
			}
		}
		report();
	}

	private static void launch(Intent inIntent) {
		Class<?> cls = classOf(inIntent);
		if (cls == null) return;
		show("started " + cls.getSimpleName() + (inIntent.getExtras() != null ? " " + inIntent.getExtras() : ""));
		// One started from an activity's startIntentSenderForResult (e.g. a store's purchase screen)
		// gives its result back to that activity.
		Activity caller = stack.isEmpty() ? null : top();
		IntentSenderRequest request = caller == null ? null : shadowOf(caller).getLastIntentSenderRequest();
		if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls.asSubclass(Activity.class), inIntent);
		if (request != null && seen.add(request)) resultTo.put(c.get(), caller);
		stack.add(c.setup());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void runService(Intent inIntent) {
		Class cls = classOf(inIntent);
		if (cls != null) {
			ServiceController c = Robolectric.buildService(cls, inIntent).create();
			c.startCommand(0, 1);
			// An IntentService works on its own thread: wait until it is idle. What it posts to the
			// main looper runs in settle.
			for (Looper l : ShadowLooper.getAllLoopers()) {
				if (l != Looper.getMainLooper()) shadowOf(l).idle();
			}
			c.destroy();
		}
	}

	/** The app's class that an intent names, or null for one outside the app. */
	private static Class<?> classOf(Intent inIntent) {
		try {
			return Class.forName(inIntent.getComponent().getClassName());
		} catch (Exception e) {
			return null;
		}
	}

	private static void report() {
		// The Kakao plug-in's log (STZLog), whose debug lines ENABLE_DEBUG turns on and off.
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("kakao.plugin")) {
			if (seen.add(l)) show("log " + "??VDIWEA".charAt(l.type) + "/" + l.tag + ": " + l.msg);
		}
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (seen.add(n)) {
				show("notification " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
						+ n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT, n.extras.getCharSequence(Notification.EXTRA_TEXT))
						+ " (number " + n.number + (n.contentView != null ? ", coloured layout" : "") + ")");
			}
		}
		for (Toast t : shadowOf(app()).getShownToasts()) {
			if (seen.add(t)) show("toast " + texts(t.getView()));
		}
		for (Intent b : shadowOf(app()).getBroadcastIntents()) {
			if ("android.intent.action.BADGE_COUNT_UPDATE".equals(b.getAction()) && seen.add(b)) {
				show("badge " + b.getIntExtra("badge_count", -1));
			}
		}
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing() && seen.add(d)) {
			show("dialog " + shadowOf((AlertDialog) d).getMessage());
		}
	}

	/** The texts of a view's TextViews, joined by " | ". */
	public static String texts(View inView) {
		if (inView instanceof TextView) return ((TextView) inView).getText().toString();
		String all = "";
		if (inView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) inView).getChildCount(); i++) {
				String t = texts(((ViewGroup) inView).getChildAt(i));
				if (t.length() > 0) all += (all.length() > 0 ? " | " : "") + t;
			}
		}
		return all;
	}

	private static void show(String inWhat) {
		shown.add(inWhat);
		System.out.println("Device: " + inWhat.replace("\n", "\\n"));
	}
}
