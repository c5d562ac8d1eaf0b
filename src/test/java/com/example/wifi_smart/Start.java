/*
 * Runs the app under Robolectric against a server already running on this machine, at the port
 * given by the server.port system property. It starts the welcome activity, then points UdpIpPort
 * and the HTTP proxy at that port and sends the sticky Wi-Fi-enabled broadcast. Next it opens the
 * main screen with the intent the welcome activity started, and lets the main looper run for about
 * two seconds. Finally it prints the visible texts of the main screen and of any dialog still
 * showing.
 */
package com.example.wifi_smart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.landerix.UdpIpPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, with Robolectric as its host (the README says how): the launcher opens the main
 * Wi-Fi screen, whose texts are printed, with the update dialog when the server offers one.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Integer.getInteger reads a system property, for example -Dserver.port=6000; when the
		// property is unset or not a number, 51211 is used.
		int port = Integer.getInteger("server.port", 51211);
		Activity welcome = Robolectric.buildActivity(WecomeActicity.class).setup().get();
		// UdpService has bound the default port: now the settings point at the server on this machine
		UdpIpPort.SERVICE_IP = "127.0.0.1";
		UdpIpPort.SERVICE_PORT = port;
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		// the system's sticky report of the Wi-Fi state, which the launcher has turned on
		welcome.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
		// The intent the welcome activity started is passed on unchanged.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(WIFIConnectionActivity.class, next).setup().get();
		// 100 rounds of idling plus a 20 ms sleep give background replies about 2 s to reach the
		// main thread.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		print(main.getWindow().getDecorView());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				print(dialog.getWindow().getDecorView());
			}
		}
	}

	private static void print(View view) {
		// A hidden view is skipped together with all its children, since isShown is false for
		// every view under a hidden parent.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
