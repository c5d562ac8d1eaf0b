/*
 * Checks the welcome screen's start-up: with Wi-Fi switched off, it starts the UDP listener, turns
 * Wi-Fi on and hands over to the main Wi-Fi screen, whose content the sliding menu wraps while the
 * menu stays hidden.
 */
package com.example.wifi_smart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.com.ralsanix.UdpService;

import com.slidingmenu.lib.SlidingMenu;

import org.junit.Test;

public class WecomeActicityTest extends AppTestBase {

	@Test
	public void startsTheListenerTurnsWifiOnAndOpensTheMainScreenWithItsMenu() throws Exception {
		final WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi starts off, so the wait below proves that the welcome screen switched it on.
		wifi.setWifiEnabled(false);
		WecomeActicity welcome = launch(WecomeActicity.class, null);
		assertTrue(UdpService.getInstance().getFalg());
		assertTrue(UdpService.getInstance().isAlive());
		waitFor("Wi-Fi on", () -> wifi.isWifiEnabled());

		WIFIConnectionActivity main = follow(welcome, WIFIConnectionActivity.class);
		ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
		// Attaching the sliding menu replaces the content's only child with the menu, so child 0
		// is the menu.
		SlidingMenu menu = (SlidingMenu) content.getChildAt(0);
		assertTrue(isInside(main.findViewById(R.id.frieds_install), menu));
		assertTrue(isInside(main.findViewById(R.id.wifiItemListView), menu));
		// The menu's layout sits in a layer kept GONE until toggle(), so it is inside the menu yet
		// not shown.
		assertFalse(main.findViewById(R.id.frieds_install).isShown());
		assertTrue(main.findViewById(R.id.wifiItemListView).isShown());
	}

	private static boolean isInside(View view, View ancestor) {
		for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
			if (parent == ancestor) {
				return true;
			}
		}
		return false;
	}
}
