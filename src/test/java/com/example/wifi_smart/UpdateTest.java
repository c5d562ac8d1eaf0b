/*
 * Tests the update flow against WifiServer instances. The shared server offers version 1.1, so the
 * main screen shows an update dialog, and accepting it downloads the APK with notifications.
 * Separate servers on their own ports either serve no APK or offer 1.0, the installed version, to
 * check the failure notification and the up-to-date message.
 */
package com.example.wifi_smart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import cn.com.landerix.UdpIpPort;
import cn.com.ralsanix.PacketQueue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.WifiServer;

/** The update: the main screen's check, the download with its notifications, the version screen. */
public class UpdateTest extends AppTestBase {

	private static Dialog updateDialog() throws Exception {
		// A one-slot array lets the lambda hand the dialog back, since locals captured by a lambda
		// must be effectively final.
		Dialog[] found = new Dialog[1];
		waitFor("the update dialog", () -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				// Of the showing dialogs that have an update message, the last one found wins.
				if (dialog.isShowing() && dialog.findViewById(R.id.update_message) != null) {
					found[0] = dialog;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static Notification notification() {
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications are looked up under id 0.
		return shadowOf(manager).getNotification(0);
	}

	private static void waitForNotification(String text) throws Exception {
		// String.valueOf turns a missing text into "null", so the comparison never throws.
		waitFor("notification " + text, () -> notification() != null
				&& text.equals(String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TEXT))));
	}

	@Test
	public void theMainScreenOffersTheNewVersionAndDownloadsIt() throws Exception {
		launch(WIFIConnectionActivity.class, null);
		Dialog dialog = updateDialog();
		// The notes "新增智能连接:修复若干问题" come out split at the colon and numbered, each line ending in
		// a newline.
		assertEquals("1.新增智能连接\n2.修复若干问题\n", ((TextView) dialog.findViewById(R.id.update_message)).getText().toString());
		// the reply is taken: a later request given the same four-digit session id can't read it as its own
		assertEquals(0, PacketQueue.getSize());
		dialog.findViewById(R.id.positiveButton).performClick();
		waitForNotification("下载成功！");
		assertEquals("WiFi智能伴侣", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void aFailedDownloadEndsInItsNotification() throws Exception {
		// A server on its own free port that has no APK file and prints to standard output.
		WifiServer noApk = new WifiServer(0, LATEST, NOTES, null, System.out).start();
		try {
			// Only the UDP port is switched; the HTTP proxy properties still point at the shared
			// server.
			UdpIpPort.SERVICE_PORT = noApk.getPort();
			launch(WIFIConnectionActivity.class, null);
			updateDialog().findViewById(R.id.positiveButton).performClick();
			waitForNotification(app().getString(R.string.down_fail));
		} finally {
			noApk.close();
		}
	}

	@Test
	public void theVersionScreenShowsTheVersionAndOffersTheUpdateAgain() throws Exception {
		launch(WIFIConnectionActivity.class, null);
		// Declining leaves the app at 1.0, so the version screen can offer the update again.
		updateDialog().findViewById(R.id.negativeButton).performClick();
		AppVersionAciivity version = launch(AppVersionAciivity.class, null);
		assertEquals("版本：1.0", text(version, R.id.new_version));
		click(version, R.id.check_update);
		updateDialog();
	}

	@Test
	public void theVersionScreenSaysWhenTheAppIsUpToDate() throws Exception {
		WifiServer same = new WifiServer(0, "1.0", "", null, System.out).start();
		try {
			UdpIpPort.SERVICE_PORT = same.getPort();
			launch(WIFIConnectionActivity.class, null);
			// Gives the main screen's own check 300 ms to get its answer, and idle runs what it
			// posted, before the version screen asks.
			Thread.sleep(300);
			idle();
			AppVersionAciivity version = launch(AppVersionAciivity.class, null);
			click(version, R.id.check_update);
			waitForMessage("已经是最新版本！");
		} finally {
			same.close();
		}
	}
}
