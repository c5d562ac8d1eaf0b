/*
 * Base for the app's screen tests. Before each test it starts one WifiServer shared by the whole
 * run, clears the app's static singletons so every test sees a fresh install, and launches the
 * welcome activity. Only after that launch does it point UdpIpPort and the HTTP proxy properties
 * at the server. Activities are opened through launch, which records their controllers so that
 * closeApp can close them newest first. follow and waitForScreen act as the system when one screen
 * starts another, including reuse of a singleTask screen. The helpers idle the main looper after
 * UI actions, poll with waitFor, read dialog messages and pull values out of what the server
 * printed.
 */
package com.example.wifi_smart;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.com.landerix.UdpIpPort;
import cn.com.prirarel.SharePreferenceUtil;
import cn.com.ralsanix.PacketQueue;
import cn.com.ralsanix.SysApplication;
import cn.com.ralsanix.WifiPwDao;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.WifiServer;

/**
 * Starts the replacement server once, then the app as its launcher starts it, with UdpIpPort and
 * the HTTP proxy pointed at the server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Version and release notes that the shared server offers; the installed app reports 1.0, so
	 * every test on this server sees an update.
	 */
	protected static final String LATEST = "1.1";
	protected static final String NOTES = "新增智能连接:修复若干问题";
	protected static WifiServer server;
	/**
	 * Everything the shared server prints, written as UTF-8. It is never cleared, so tests search
	 * it with contains or take the last match through printedLast.
	 */
	protected static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	protected WecomeActicity welcome;
	/**
	 * Every controller that launch created, in launch order. follow finishes those above a reused
	 * singleTask screen, and closeApp closes the rest in reverse.
	 */
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	@Before
	public void startApp() throws Exception {
		// The server is static, so it starts only once per JVM run. Port 0 lets the system pick a
		// free port, which is read back with getPort.
		if (server == null) {
			File apk = File.createTempFile("wifi_smart", ".apk");
			// A 300 KB file of zeros is what the server serves as the APK download.
			Files.write(apk.toPath(), new byte[300 * 1024]);
			server = new WifiServer(0, LATEST, NOTES, apk, new PrintStream(printed, true, "UTF-8")).start();
		}
		// Must run before the launch so that the welcome activity builds the singletons anew.
		resetSingletons();
		welcome = launch(WecomeActicity.class, null);
		// the listener holds the default port: only now may the settings point at the server
		UdpIpPort.SERVICE_IP = "127.0.0.1";
		UdpIpPort.SERVICE_PORT = server.getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// Drops whatever the welcome activity asked to start, so each test begins with no pending
		// started activity.
		shadowOf(app()).clearNextStartedActivities();
	}

	@After
	public void closeApp() {
		// Newest first, so each screen closes before the ones beneath it.
		for (int i = controllers.size() - 1; i >= 0; i--) {
			controllers.get(i).close();
		}
		// Closes the store the app opened during the test, then runs whatever the closing posted
		// to the main looper.
		WifiPwDao.getInstance(app()).close();
		idle();
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Each test starts from a fresh install: the app's singletons and the replies it holds are dropped. */
	private static void resetSingletons() throws Exception {
		// Any static field whose type is its own class is taken as the instance and set to null.
		// setAccessible lets private fields be cleared too.
		for (Class<?> type : new Class<?>[] { SharePreferenceUtil.class, SysApplication.class, PacketQueue.class }) {
			for (Field field : type.getDeclaredFields()) {
				if (field.getType() == type) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		// The queue's stored replies sit in a separately named static field. They are cleared as
		// well, so a reply left over from one test cannot be read by the next.
		Field replies = PacketQueue.class.getDeclaredField("packet_info");
		replies.setAccessible(true);
		replies.set(null, null);
	}

	protected <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		controllers.add(controller);
		// setup takes the activity through create, start, post-create, resume and visible before
		// it is returned.
		return controller.setup().get();
	}

	/** Waits until the activity opens that screen, then launches it with its intent. */
	protected <T extends Activity> T waitForScreen(final Activity from, Class<T> expected) throws Exception {
		// peekNextStartedActivity leaves the intent in place, so follow can still take it.
		waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		return follow(from, expected);
	}

	/**
	 * Launches the screen that the activity asked for last, with its intent. As the system does for
	 * a singleTask activity that is already open, the screens above it close and it gets the intent.
	 */
	protected <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails when nothing was started or when a different class was started. A null intent
		// never reaches getComponent, because the short circuit sends it straight to fail, which
		// throws.
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " to open, got " + intent);
		}
		// Any launch mode other than singleTask gets a new instance.
		if (intent.resolveActivityInfo(app().getPackageManager(), 0).launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
			return launch(expected, intent);
		}
		// Searches from the bottom of the stack for a live instance of the class, and reuses the
		// first one found.
		for (int i = 0; i < controllers.size(); i++) {
			Activity open = controllers.get(i).get();
			if (open.getClass() == expected && !open.isFinishing()) {
				// Screens above the reused one are finished and closed from the top down, skipping
				// any that are already finishing.
				for (int above = controllers.size() - 1; above > i; above--) {
					ActivityController<?> screen = controllers.get(above);
					if (!screen.get().isFinishing()) {
						screen.get().finish();
						screen.close();
					}
				}
				// Delivers the intent the way the system does for an existing singleTask screen:
				// pause, then onNewIntent, then resume.
				controllers.get(i).pause().newIntent(intent).resume();
				idle();
				return expected.cast(open);
			}
		}
		// With no live instance found, the singleTask activity is launched fresh.
		return launch(expected, intent);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Polls for up to 10 s. It idles the main looper before each check so that work posted
		// from background threads can run, and sleeps 20 ms between checks, which gives roughly
		// 500 tries.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	/** Waits until a dialog of the app shows this message. */
	protected static void waitForMessage(final String message) throws Exception {
		waitFor("message " + message, new Callable<Boolean>() {
			public Boolean call() {
				return messages().contains(message);
			}
		});
	}

	/** The messages of every dialog shown so far (DialogFactory's message and wait dialogs). */
	protected static List<String> messages() {
		return messages(false);
	}

	/** The messages of the dialogs shown so far, or of those still open. */
	protected static List<String> messages(boolean open) {
		List<String> texts = new ArrayList<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Only dialogs whose layout holds R.id.message as a TextView count; all others are
			// skipped.
			View view = dialog.getWindow().findViewById(R.id.message);
			// When open is true, only dialogs still showing are kept; when it is false, every
			// dialog shown since the test began is kept.
			if (view instanceof TextView && (dialog.isShowing() || !open)) {
				texts.add(((TextView) view).getText().toString());
			}
		}
		return texts;
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** What the server printed last that matches, the first group of it: an SMS code, a mail's link. */
	protected static String printedLast(String regex) throws Exception {
		// Loops over every match to keep the last one. For example, with the regex "code (\d+)"
		// and printed text containing "code 11" and later "code 42", it returns 42. It returns
		// null when nothing matches, and the regex must have a group 1.
		Matcher matcher = Pattern.compile(regex).matcher(printed.toString("UTF-8"));
		String found = null;
		while (matcher.find()) {
			found = matcher.group(1);
		}
		return found;
	}
}
