/*
 * Tests the main Wi-Fi list screen on top of WifiTestBase's scan, saved-network and
 * shared-password setup. It covers how rows are labelled and given icons, and how the switch and
 * system broadcasts drive the status texts and the visible panels. It also covers how each kind of
 * row connects, shares its password or is forgotten, how the search and auto-connection react, and
 * how two presses of back close the app. Rows are read by asking the list's adapter for a view at
 * the row's index, so they need not be on screen.
 */
package com.example.wifi_smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obtelix.GetSharePWThread;
import cn.com.ralsanix.AES;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

public class WIFIConnectionActivityTest extends WifiTestBase {

	private static View rowView(WIFIConnectionActivity main, String ssid) {
		ListView listView = (ListView) main.findViewById(R.id.wifiItemListView);
		// Passing null as convertView makes the adapter build a new view on every call.
		return listView.getAdapter().getView(row(main, ssid), null, listView);
	}

	private static String state(WIFIConnectionActivity main, String ssid) {
		return ((TextView) rowView(main, ssid).findViewById(R.id.is_wifi_mes)).getText().toString();
	}

	private static int icon(WIFIConnectionActivity main, String ssid) {
		ImageView view = (ImageView) rowView(main, ssid).findViewById(R.id.wifiicon);
		// Compares rows by the resource id the icon's drawable was created from.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** The unsaved secured network's dialog, then the password dialog. */
	private static void connectWithPassword(WIFIConnectionActivity main, String ssid, String password) {
		clickRow(main, ssid);
		inDialog(R.id.input_pw_conn).performClick();
		Dialog dialog = dialogWith(R.id.writer_message);
		((TextView) dialog.findViewById(R.id.writer_message)).setText(password);
		dialog.findViewById(R.id.positiveButton).performClick();
	}

	@Test
	public void theListTellsTheConnectedSavedSharedAndOtherNetworksApart() throws Exception {
		// Cafe is shared by another phone, Office is saved, Home is connected and Park is open, so
		// each kind of row appears once.
		sharedByAnotherPhone("00:11:22:33:44:01", "Cafe", "coffee123", 3);
		saved("Office");
		connectedTo("Home", "00:11:22:33:44:02");
		scans(network("Cafe", "00:11:22:33:44:01", "[WPA2-PSK-CCMP][ESS]", -45),
				network("Home", "00:11:22:33:44:02", "[WPA2-PSK-CCMP][ESS]", -50),
				network("Office", "00:11:22:33:44:03", "[WEP][ESS]", -80),
				network("Park", "00:11:22:33:44:04", "[ESS]", -90));
		WIFIConnectionActivity main = launch(WIFIConnectionActivity.class, null);
		waitForRow(main, "Park");
		// The shared label only appears after the server answers the search, hence the wait.
		waitFor("the search's answer", () -> state(main, "Cafe").equals("有共享密码"));
		// The connected row's item carries the flag "1".
		assertEquals("1", list(main).getItemById(row(main, "Home")).getFalg());
		assertEquals("已保存", state(main, "Office"));
		// An open network that is neither saved nor shared has an empty state label.
		assertEquals("", state(main, "Park"));
		// the signal icons: locked networks have their own
		assertTrue(icon(main, "Cafe") >= R.drawable.l_wifi_01 && icon(main, "Cafe") <= R.drawable.l_wifi_04);
		assertTrue(icon(main, "Park") >= R.drawable.n_wifi_01 && icon(main, "Park") <= R.drawable.n_wifi_04);
	}

	@Test
	public void theSwitchTurnsWifiOffAndOnAndTheStatusFollowsTheSystem() throws Exception {
		WIFIConnectionActivity main = launch(WIFIConnectionActivity.class, null);
		// Reports Wi-Fi as on first, so that the click below turns it off.
		broadcastWifiState(WifiManager.WIFI_STATE_ENABLED);
		click(main, R.id.cb_open_wifi);
		// The click changes WifiManager at once, while the texts change only on the broadcasts
		// that follow.
		assertFalse(wifi().isWifiEnabled());
		broadcastWifiState(WifiManager.WIFI_STATE_DISABLING);
		assertEquals("WiFi正在关闭...", text(main, R.id.show_now_ssid));
		broadcastWifiState(WifiManager.WIFI_STATE_DISABLED);
		assertEquals("WiFi已关闭", text(main, R.id.show_now_ssid));
		// While Wi-Fi is off, the placeholder panel takes the place of the list.
		assertEquals(View.VISIBLE, main.findViewById(R.id.wifi_gone).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.wifi_list).getVisibility());

		click(main, R.id.cb_open_wifi);
		assertTrue(wifi().isWifiEnabled());
		broadcastWifiState(WifiManager.WIFI_STATE_ENABLING);
		assertEquals("WiFi正在开启...", text(main, R.id.show_now_ssid));
		broadcastWifiState(WifiManager.WIFI_STATE_ENABLED);
		assertEquals(View.VISIBLE, main.findViewById(R.id.wifi_list).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.wifi_gone).getVisibility());

		// CONNECTING is shown as obtaining an IP address.
		broadcastNetworkState(NetworkInfo.State.CONNECTING);
		assertEquals("正在获取ip...", text(main, R.id.connection_state));
		connectedTo("Home", "00:11:22:33:44:12");
		broadcastNetworkState(NetworkInfo.State.CONNECTED);
		assertEquals("已连接", text(main, R.id.connection_state));
		assertEquals("Home", text(main, R.id.show_now_ssid));
		click(main, R.id.is_connection_show);
		// Tapping the connected status opens the success screen.
		follow(main, ConnectionSuccessAciivity.class);
		broadcastNetworkState(NetworkInfo.State.DISCONNECTED);
		assertEquals("WiFi连接已断开", text(main, R.id.connection_state));
		assertEquals("请选择网络", text(main, R.id.show_now_ssid));
	}

	@Test
	public void searchingSaysWhenThereIsNothingToSearchOrNothingShared() throws Exception {
		// With no scan results, the search at launch has nothing to ask the server about.
		scans();
		WIFIConnectionActivity main = launch(WIFIConnectionActivity.class, null);
		waitForMessage("附近没有热点可查询！");

		scans(network("Lone", "00:11:22:33:44:21", "[WPA2-PSK-CCMP][ESS]", -70));
		waitForRow(main, "Lone");
		// A manual search over one network that nobody shared gives the nothing-found message; the
		// expected text ends in a space.
		click(main, R.id.getWifiList);
		waitForMessage("没有查询到可以智能连接的热点! ");
	}

	@Test
	public void connectsFromTheListAsEachNetworkAllows() throws Exception {
		saved("Office");
		connectedTo("Home", "00:11:22:33:44:32");
		scans(network("Park", "00:11:22:33:44:31", "[ESS]", -70),
				network("Home", "00:11:22:33:44:32", "[WPA2-PSK-CCMP][ESS]", -60),
				network("Office", "00:11:22:33:44:33", "[WPA2-PSK-CCMP][ESS]", -70),
				network("Lab", "00:11:22:33:44:34", "[WPA2-PSK-CCMP][ESS]", -75));
		WIFIConnectionActivity main = launch(WIFIConnectionActivity.class, null);
		waitForRow(main, "Lab");

		// An open network connects on a single tap, with no dialog.
		clickRow(main, "Park");
		waitFor("Park", () -> enabled("Park") != null);

		connectWithPassword(main, "Lab", "labpass1");
		waitFor("Lab", () -> enabled("Lab") != null);
		// The typed password is stored in double quotes.
		assertEquals("\"labpass1\"", enabled("Lab").preSharedKey);

		// A saved network's dialog offers both connect and forget.
		clickRow(main, "Office");
		inDialog(R.id.connection_wifi).performClick();
		assertTrue(enabled("Office") != null);
		clickRow(main, "Office");
		inDialog(R.id.forget_wifi).performClick();
		assertTrue(wifi().getConfiguredNetworks().stream().noneMatch(c -> c.SSID.equals("\"Office\"")));

		clickRow(main, "Home");
		// Disconnecting from the current network leaves Wi-Fi itself on.
		inDialog(R.id.brack_wifi).performClick();
		assertEquals(WifiManager.WIFI_STATE_ENABLED, wifi().getWifiState());

		// Makes the next addNetwork fail, so the password flow ends in the failure message.
		shadowOf(wifi()).setAddNetworkFailure();
		connectWithPassword(main, "Lab", "labpass2");
		waitForMessage("连接失败!");
	}

	@Test
	public void sharesTheConnectedNetworksPasswordSoAnotherPhoneCanFetchIt() throws Exception {
		connectedTo("Flat", "00:11:22:33:44:41");
		scans(network("Flat", "00:11:22:33:44:41", "[WPA2-PSK-CCMP][ESS]", -60),
				network("Yard", "00:11:22:33:44:42", "[WPA2-PSK-CCMP][ESS]", -80));
		WIFIConnectionActivity main = launch(WIFIConnectionActivity.class, null);
		waitForRow(main, "Flat");
		clickRow(main, "Flat");
		// The connected row's business-share entry asks for the password in a dialog labelled as a
		// business user.
		inDialog(R.id.shangye_share).performClick();
		Dialog share = dialogWith(R.id.writer_message);
		assertEquals("商业用户", ((TextView) share.findViewById(R.id.textView1)).getText().toString());
		((TextView) share.findViewById(R.id.writer_message)).setText("flatpass1");
		share.findViewById(R.id.positiveButton).performClick();
		waitFor("Flat", () -> enabled("Flat") != null);

		broadcastNetworkState(NetworkInfo.State.CONNECTED);
		// After the connected broadcast, the main screen moves on to the success screen once two
		// seconds have passed.
		later(Duration.ofSeconds(2));
		waitForScreen(main, ConnectionSuccessAciivity.class);
		// The success screen asks how to share; choosing the business option sends a type 3 share,
		// as the server's printed line shows.
		Dialog how = dialogWith(R.id.shangye);
		how.findViewById(R.id.shangye).performClick();
		how.findViewById(R.id.positiveButton).performClick();
		waitFor("the share", () -> printed.toString("UTF-8").contains("share of Flat (00:11:22:33:44:41), type 3"));

		final Object[] fetched = new Object[1];
		// Fetches the share by the router's MAC, as another phone would, running the thread's body
		// on this thread; its handler receives the result map.
		new GetSharePWThread(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				fetched[0] = msg.obj;
			}
		}, "00:11:22:33:44:41").run();
		// The reply reaches the handler through the main looper, so idle must run before fetched
		// is read.
		idle();
		// The server returns the password encrypted; decrypting it with KEY gives back what was
		// typed.
		assertEquals("flatpass1", AES.Decrypt((String) ((Map<?, ?>) fetched[0]).get("password"), KEY));
	}

	@Test
	public void connectsWithTheStoredPasswordOfABusinessHotspot() throws Exception {
		sharedByAnotherPhone("00:11:22:33:44:51", "Bar", "barpass1", 3);
		sharedByAnotherPhone("00:11:22:33:44:52", "Den", "denpass1", 2);
		scans(network("Bar", "00:11:22:33:44:51", "[WPA2-PSK-CCMP][ESS]", -60),
				network("Den", "00:11:22:33:44:52", "[WPA2-PSK-CCMP][ESS]", -70));
		WIFIConnectionActivity main = launch(WIFIConnectionActivity.class, null);
		// Waits until Den's row is marked as having its password, which happens only after the
		// search answers.
		waitFor("the search's answer", () -> row(main, "Den") >= 0 && list(main).getItemById(row(main, "Den")).isGetPw());
		clickRow(main, "Den");
		// Den, shared as type 2, hides the plain connect entry; Bar, shared as type 3, hides smart
		// connection, and its remaining entry connects with the stored password.
		assertEquals(View.GONE, inDialog(R.id.no_connection_wifi).getVisibility());
		clickRow(main, "Bar");
		assertEquals(View.GONE, inDialog(R.id.no_smart_connection).getVisibility());
		inDialog(R.id.no_connection_wifi).performClick();
		waitFor("Bar", () -> enabled("Bar") != null);
		assertEquals("\"barpass1\"", enabled("Bar").preSharedKey);
	}

	@Test
	public void autoConnectionConnectsAStrongHotspotOrSaysItsPasswordCantBeHad() throws Exception {
		sharedByAnotherPhone("00:11:22:33:44:61", "Kiosk", "kioskpass", 3);
		scans(network("Kiosk", "00:11:22:33:44:61", "[WPA2-PSK-CCMP][ESS]", -40));
		WIFIConnectionActivity main = launch(WIFIConnectionActivity.class, null);
		// A shared hotspot at -40 dBm is strong enough for auto-connection to start at launch.
		waitForMessage("检查到Kiosk,正在连接...");
		waitFor("Kiosk", () -> enabled("Kiosk") != null);
		assertEquals("\"kioskpass\"", enabled("Kiosk").preSharedKey);

		scans(network("Booth", "00:11:22:33:44:62", "[WPA2-PSK-CCMP][ESS]", -40));
		// Booth is just as strong but not shared, so the next scan reports that its password can't
		// be had.
		nextScan();
		waitForMessage("获取密码失败 ! ");
		// once its password is shared, a later scan connects to it
		sharedByAnotherPhone("00:11:22:33:44:62", "Booth", "boothpass", 3);
		waitFor("Booth", () -> enabled("Booth") != null);
	}

	@Test
	public void backTwiceWithinTwoSecondsClosesEveryScreen() throws Exception {
		WIFIConnectionActivity main = launch(WIFIConnectionActivity.class, null);
		// The first press only warns with a toast.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再次点击退出!", ShadowToast.getTextOfLatestToast());
		// After more than two seconds, the next press counts as a first press again and only
		// warns.
		Thread.sleep(2100);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		// Exiting finishes the welcome screen as well, not just the main one.
		assertTrue(welcome.isFinishing());
	}
}
