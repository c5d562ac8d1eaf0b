/*
 * Tests the screen shown once Wi-Fi is connected. The first test reaches it from the main screen
 * after a connected broadcast, checks the SSID, the speed test's progress and its final average,
 * then goes back with the change-Wi-Fi button. The second test launches the screen directly, with
 * the HTTP proxy pointed first at a port nothing listens on and then at a local server that
 * streams data without a length.
 */
package com.example.wifi_smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;

import cn.com.landerix.SharePWBean;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

public class ConnectionSuccessAciivityTest extends WifiTestBase {

	@Test
	public void showsTheSsidRunsTheSpeedTestAndChangingWifiReturnsToTheList() throws Exception {
		connectedTo("Flat", "00:11:22:33:44:81");
		broadcastNetworkState(NetworkInfo.State.CONNECTED);
		WIFIConnectionActivity main = launch(WIFIConnectionActivity.class, null);
		// Lets two seconds pass before the success screen is expected to be started from the main
		// screen.
		later(Duration.ofSeconds(2));
		ConnectionSuccessAciivity success = waitForScreen(main, ConnectionSuccessAciivity.class);
		assertEquals("Flat", text(success, R.id.show_now_ssid));
		waitFor("the speed", () -> text(success, R.id.speed_show).startsWith("正在测速,当前网速"));
		// The speed needle must be animating while the test is measuring.
		assertFalse(shadowOf((android.view.View) success.findViewById(R.id.speed_pint)).getAnimations().isEmpty());
		// The average must be a positive whole number of kb/s; "0" or a leading zero fails the
		// pattern.
		waitFor("the average", () -> text(success, R.id.speed_show).matches("测速完成,平均网速[1-9]\\d*kb/s"));

		click(success, R.id.chang_wifi);
		// follow returns the very same main screen, so it was reused as a singleTask screen, and
		// the success screen above it was finished.
		assertSame(main, follow(success, WIFIConnectionActivity.class));
		assertTrue(success.isFinishing());
		later(Duration.ofSeconds(3));
		// Three more seconds bring no second success screen, so coming back does not trigger the
		// delayed jump again.
		assertNull(shadowOf(main).peekNextStartedActivity());
	}

	@Test
	public void saysWhenTheSpeedTestsDownloadFailsAndMeasuresOneOfUnknownLength() throws Exception {
		// Binding port 0 and closing the socket at once yields a port that nothing listens on, so
		// the download through the proxy is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		connectedTo("Flat", "00:11:22:33:44:82");
		// An empty share bean is enough for the screen to start.
		Intent intent = new Intent(app(), ConnectionSuccessAciivity.class).putExtra("shareBean", new SharePWBean());
		ConnectionSuccessAciivity success = launch(ConnectionSuccessAciivity.class, intent);
		waitFor("the failure", () -> text(success, R.id.speed_show).equals("测速失败,网络异常"));

		// a server that gives no length: the file ends when the connection closes, 3 s on
		try (ServerSocket proxy = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
			new Thread(() -> {
				try (Socket client = proxy.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
					// Reads and discards the request headers up to the blank line.
					for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
					}
					OutputStream out = client.getOutputStream();
					// The reply has no Content-Length, so the client can only learn where the body
					// ends when the socket closes.
					out.write("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n".getBytes());
					// Six 32 KB chunks half a second apart: 192 KB over about 3 s.
					for (int i = 0; i < 6; i++) {
						out.write(new byte[32 * 1024]);
						out.flush();
						Thread.sleep(500);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}).start();
			ConnectionSuccessAciivity unknown = launch(ConnectionSuccessAciivity.class, intent);
			waitFor("the average", () -> text(unknown, R.id.speed_show).matches("测速完成,平均网速[1-9]\\d*kb/s"));
		}
	}
}
