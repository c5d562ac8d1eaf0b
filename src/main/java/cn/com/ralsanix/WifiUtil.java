/*
 * Wraps WifiManager for the wifi screen. startTimer runs a background Timer that scans every three
 * seconds and posts a copy of the results to the handler as message WIFI_CHECK; stopTimer cancels
 * it. The other methods find saved networks by quoted SSID to connect, forget or disconnect them.
 * createWifiInfo only builds a configuration, which the caller still has to add and enable.
 */
package cn.com.ralsanix;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * wifi操作：定时扫描、开关、保存的网络、连接和断开
 */
public class WifiUtil {
	/** 扫描结果的消息 */
	private static final int WIFI_CHECK = 2;
	/** 扫描周期 */
	private static final long SCAN_PERIOD = 3000;
	private WifiManager mWifiManager;
	private Handler handler;
	private Timer timer;

	public WifiUtil(Context context, Handler handler) {
		// Using the application context keeps the service from holding on to an activity.
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		this.handler = handler;
	}

	public WifiManager getWifiManager() {
		return mWifiManager;
	}

	/**
	 * 开始定时扫描，结果以 WIFI_CHECK 消息发给handler
	 */
	public synchronized void startTimer() {
		// A second call while the timer runs does nothing. stopTimer clears the field so that a
		// new Timer can be made, because a cancelled Timer cannot be reused.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer thread. startScan does not wait, so getScanResults may
					// return results from before this scan.
					mWifiManager.startScan();
					List<ScanResult> results = mWifiManager.getScanResults();
					// The copy gives the handler its own list, and null becomes an empty list, so
					// receivers never need a null check.
					Message.obtain(handler, WIFI_CHECK, results == null ? new ArrayList<ScanResult>()
							: new ArrayList<ScanResult>(results)).sendToTarget();
				}
			}, 0, SCAN_PERIOD);
		}
	}

	public synchronized void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	public void closeWifi() {
		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
	}

	/**
	 * 已保存的该SSID的网络配置，没有则为null
	 */
	public WifiConfiguration isExsits(String ssid) {
		// Can return null, for example while wifi is off; then no network matches.
		List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				// Saved configurations store the SSID in double quotes, so "Cafe" is compared as
				// "\"Cafe\""; the first match wins.
				if (("\"" + ssid + "\"").equals(config.SSID)) {
					return config;
				}
			}
		}
		return null;
	}

	/**
	 * wifi是否已连接
	 */
	public static boolean checkWIFIConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	/**
	 * 用保存的配置连接
	 */
	public void connectConfiguration(String ssid) {
		WifiConfiguration config = isExsits(ssid);
		if (config != null) {
			mWifiManager.enableNetwork(config.networkId, true);
		}
	}

	/**
	 * 忘记保存的网络
	 */
	public void forGetPw(String ssid) {
		WifiConfiguration config = isExsits(ssid);
		if (config != null) {
			mWifiManager.removeNetwork(config.networkId);
			// Persists the removal so that it survives a wifi restart.
			mWifiManager.saveConfiguration();
		}
	}

	/**
	 * 断开该网络
	 */
	public void breakWifi(String ssid) {
		WifiConfiguration config = isExsits(ssid);
		if (config != null) {
			// Disabling the network stops the system from reconnecting on its own; the disconnect
			// below runs even when nothing was saved.
			mWifiManager.disableNetwork(config.networkId);
		}
		mWifiManager.disconnect();
	}

	/**
	 * 新的网络配置，type：1 无密码，2 WEP，3 WPA；已保存的同名网络先删除
	 */
	public WifiConfiguration createWifiInfo(String ssid, String password, int type) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		// Any saved network with the same name is removed before the new one is built, even if
		// type is outside 1 to 3.
		WifiConfiguration saved = isExsits(ssid);
		if (saved != null) {
			mWifiManager.removeNetwork(saved.networkId);
		}
		if (type == 1) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == 2) {
			// The quotes mark the WEP key as ASCII text rather than hex.
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == 3) {
			// The quotes mark a passphrase. For example, ("Cafe", "pw", 3) gives SSID "\"Cafe\""
			// and preSharedKey "\"pw\"".
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		}
		// Any other type returns a configuration with only the SSID set.
		return config;
	}
}
