package com.example.wifi_smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.landerix.SharePWBean;

import org.junit.Test;

public class ConnectionSuccessAciivityTest extends WifiTestBase {

	@Test
	public void showsTheSsidRunsTheSpeedTestAndGoesBackToChangeWifi() throws Exception {
		connectedTo("Flat", "00:11:22:33:44:81");
		Intent intent = new Intent(app(), ConnectionSuccessAciivity.class).putExtra("shareBean", new SharePWBean());
		ConnectionSuccessAciivity success = launch(ConnectionSuccessAciivity.class, intent);
		assertEquals("Flat", text(success, R.id.show_now_ssid));
		waitFor("the speed", () -> text(success, R.id.speed_show).startsWith("正在测速,当前网速"));
		assertFalse(shadowOf((android.view.View) success.findViewById(R.id.speed_pint)).getAnimations().isEmpty());
		waitFor("the average", () -> text(success, R.id.speed_show).matches("测速完成,平均网速[1-9]\\d*kb/s"));

		click(success, R.id.chang_wifi);
		follow(success, WIFIConnectionActivity.class);
	}
}
