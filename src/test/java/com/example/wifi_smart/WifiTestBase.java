/*
 * Helpers that set up the phone's Wi-Fi state for the Wi-Fi screens through Robolectric's shadows:
 * scan results, saved and connected networks, sticky system broadcasts, and a password shared
 * through the app's own share thread. Tests set the phone's state first and then launch or
 * broadcast. Each broadcast helper idles the main looper, so receivers have run before the next
 * assertion. The row helpers find a list position by SSID in the main screen's adapter, and the
 * dialog helpers search Robolectric's shown dialogs from newest to oldest.
 */
package com.example.wifi_smart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cn.com.landerix.SharePWBean;
import cn.com.lg_wifi.MyAdapter;
import cn.com.obtelix.SedSharePWThread;
import cn.com.ralsanix.AES;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The phone's Wi-Fi as a device reports it, and the system's broadcasts, for the Wi-Fi screens. */
public abstract class WifiTestBase extends AppTestBase {
	/**
	 * The key the share helper passes to AES.Encrypt before a password is sent.
	 */
	protected static final String KEY = "YOUR_AES_KEY_16B";

	protected static WifiManager wifi() {
		return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
	}

	protected static ScanResult network(String ssid, String bssid, String capabilities, int level) {
		// 2412 MHz is the frequency given to every result, which is channel 1 of the 2.4 GHz band.
		return ShadowScanResult.newInstance(ssid, bssid, capabilities, level, 2412);
	}

	protected static void scans(ScanResult... results) {
		// Replaces the whole scan list, so each call names every network in range; with no
		// arguments the list is empty.
		shadowOf(wifi()).setScanResults(Arrays.asList(results));
	}

	/** A network saved on the phone. */
	protected static int saved(String ssid) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiManager keeps SSIDs in double quotes, and enabled() matches against the same quoted
		// form.
		config.SSID = "\"" + ssid + "\"";
		// Returns the network id that addNetwork assigns, which is the id isNetworkEnabled is
		// later asked about.
		return wifi().addNetwork(config);
	}

	/** The phone is connected to this network, with an address. */
	protected static void connectedTo(String ssid, String bssid) throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID(bssid);
		// An address from the range reserved for documentation, so no real host is meant.
		shadowOf(info).setInetAddress(InetAddress.getByName("192.0.2.7"));
		shadowOf(wifi()).setConnectionInfo(info);
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The ConnectivityManager is set as well, so code that asks it about the Wi-Fi network
		// sees CONNECTED, in line with the WifiManager info above.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	protected static void broadcastNetworkState(NetworkInfo.State state) {
		Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// The detailed state is null; only the coarse state passed in is set.
		intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_WIFI, 0, true, state));
		// Sticky, so a receiver that registers after this call still gets the last state.
		app().sendStickyBroadcast(intent);
		idle();
	}

	protected static void broadcastWifiState(int state) {
		app().sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
		idle();
	}

	/** Another phone shares a network's password, as the app's success screen does. */
	protected static void sharedByAnotherPhone(String mac, String ssid, String password, int type) {
		SharePWBean bean = new SharePWBean();
		bean.setDeviceMac(mac);
		bean.setDeviecSsid(ssid);
		bean.setDevicePW(AES.Encrypt(password, KEY));
		bean.setType(type);
		// run() is called directly rather than start(), so the share's request runs on the test's
		// thread and has finished when the helper returns.
		new SedSharePWThread(new Handler(Looper.getMainLooper()), bean).run();
	}

	/** The newest dialog showing that holds this view: a search's answer may show after it. */
	protected static Dialog dialogWith(int id) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// The loop counts down from the end of the list, so the most recently shown dialog is
		// tried first. The isShowing check skips dialogs that were already dismissed but are still
		// in the list.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
				return dialogs.get(i);
			}
		}
		// getResourceEntryName turns the id into its resource name for the failure message.
		throw new AssertionError("no dialog shows " + app().getResources().getResourceEntryName(id));
	}

	protected static View inDialog(int id) {
		return dialogWith(id).findViewById(id);
	}

	/** Lets the scan timer run once more (it scans every 3 s). */
	protected static void nextScan() throws Exception {
		// A real sleep of 3100 ms, 100 ms past one 3 s period; idle() then lets the main looper
		// handle whatever is waiting.
		Thread.sleep(3100);
		idle();
	}

	protected static void later(Duration duration) {
		// Moves the main looper's clock forward by the duration without real waiting, running the
		// tasks that fall due in between.
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	protected static MyAdapter list(WIFIConnectionActivity main) {
		return (MyAdapter) ((ListView) main.findViewById(R.id.wifiItemListView)).getAdapter();
	}

	protected static int row(WIFIConnectionActivity main, String ssid) {
		MyAdapter adapter = list(main);
		for (int i = 0; i < adapter.getCount(); i++) {
			// The adapter's getItemById is given the position i, and -1 below means that no row
			// holds the SSID.
			if (ssid.equals(adapter.getItemById(i).getSsid())) {
				return i;
			}
		}
		return -1;
	}

	protected static void waitForRow(final WIFIConnectionActivity main, final String ssid) throws Exception {
		waitFor("the row of " + ssid, () -> row(main, ssid) >= 0);
	}

	protected static void clickRow(WIFIConnectionActivity main, String ssid) {
		ListView listView = (ListView) main.findViewById(R.id.wifiItemListView);
		int position = row(main, ssid);
		// The row's view is built through the adapter for the click, and the position is passed as
		// the id as well.
		listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
		idle();
	}

	/** The enabled configuration of the network the app connected to, or null. */
	protected static WifiConfiguration enabled(String ssid) {
		// A configuration counts only if both its quoted SSID matches and it is enabled; when none
		// qualifies the result is null.
		for (WifiConfiguration config : wifi().getConfiguredNetworks()) {
			if (config.SSID.equals("\"" + ssid + "\"") && shadowOf(wifi()).isNetworkEnabled(config.networkId)) {
				return config;
			}
		}
		return null;
	}
}
