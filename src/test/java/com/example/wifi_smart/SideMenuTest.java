/*
 * Tests the main screen's side menu. It checks opening and closing with the menu button, and that
 * the backup and auto-connection toggles are saved in SharePreferenceUtil and shown again by a new
 * main screen. It also checks that each menu entry opens its screen with the expected title, and
 * that the screen's back button finishes it.
 */
package com.example.wifi_smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ToggleButton;

import cn.com.prirarel.SharePreferenceUtil;

import com.example.wifi_smart.login.LoginAciivity;

import org.junit.Test;

/** The main screen's side menu, its switches, and the screens it opens, each of which goes back. */
public class SideMenuTest extends AppTestBase {

	/**
	 * Clicks a menu row, takes the started screen, checks its title and presses back. The screen
	 * is returned so callers can inspect it further.
	 */
	private <T extends Activity> T openAndGoBack(WIFIConnectionActivity main, int row, Class<T> screen, String title) {
		click(main, row);
		T opened = follow(main, screen);
		assertEquals(title, text(opened, R.id.title_show));
		click(opened, R.id.back);
		assertTrue(opened.isFinishing());
		return opened;
	}

	@Test
	public void theMenuOpensAndClosesAndItsSwitchesAreKept() {
		WIFIConnectionActivity main = launch(WIFIConnectionActivity.class, null);
		// The version row sits inside the menu, so its visibility tells whether the menu is open.
		assertFalse(main.findViewById(R.id.version).isShown());
		click(main, R.id.menuButton);
		assertTrue(main.findViewById(R.id.version).isShown());
		click(main, R.id.menuButton);
		assertFalse(main.findViewById(R.id.version).isShown());

		// On a fresh install, backup starts checked.
		assertTrue(((ToggleButton) main.findViewById(R.id.backup)).isChecked());
		click(main, R.id.backup);
		click(main, R.id.auto_connection);
		assertFalse(SharePreferenceUtil.getInstance(app()).isBackup());
		assertFalse(SharePreferenceUtil.getInstance(app()).isAutoConnection());
		// A second main screen must read both toggles back from the preferences.
		WIFIConnectionActivity again = launch(WIFIConnectionActivity.class, null);
		assertFalse(((ToggleButton) again.findViewById(R.id.backup)).isChecked());
		assertFalse(((ToggleButton) again.findViewById(R.id.auto_connection)).isChecked());
	}

	@Test
	public void theMenuOpensItsScreensAndEachGoesBack() {
		WIFIConnectionActivity main = launch(WIFIConnectionActivity.class, null);
		click(main, R.id.menuButton);
		click(main, R.id.login_and_reg);
		follow(main, LoginAciivity.class);
		openAndGoBack(main, R.id.frieds_install, FirendsInstallAciivity.class, "给朋友安装");
		FindAppAciivity find = openAndGoBack(main, R.id.quick_guide, FindAppAciivity.class, "发现");
		// The discovery screen loads a fixed page into its WebView.
		assertEquals("http://www.app-portal.example:8080/testhtml/main.html",
				shadowOf((WebView) find.findViewById(R.id.webView)).getLastLoadedUrl());
		AppVersionAciivity version = openAndGoBack(main, R.id.version, AppVersionAciivity.class, "版本和反馈");
		click(version, R.id.feed_back);
		follow(version, FeedBackAciivity.class);
	}

	@Test
	public void theQuickGuideShowsItsTitleAndGoesBack() {
		QuickGuideAciivity guide = launch(QuickGuideAciivity.class, null);
		assertEquals("快速指南", text(guide, R.id.title_show));
		click(guide, R.id.back);
		assertTrue(guide.isFinishing());
	}
}
