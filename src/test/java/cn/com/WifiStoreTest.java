/*
 * Checks, under Robolectric, three pieces the Wi-Fi features rely on: WifiPwDao's table of shared
 * passwords, the AES round trip with a fixed key, and WifiUtil's building, finding, enabling,
 * disabling and removing of WifiConfiguration entries on the shadowed WifiManager. Every test
 * takes the application from RuntimeEnvironment, and the DAO is fetched with getInstance on it, so
 * closeStore shuts that store after each test.
 */
package cn.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import cn.com.landerix.SearchSharePWListBean;
import cn.com.ralsanix.AES;
import cn.com.ralsanix.WifiPwDao;
import cn.com.ralsanix.WifiUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** What the Wi-Fi jobs keep and build: the stored shared passwords, their encryption, the configurations. */
@RunWith(RobolectricTestRunner.class)
public class WifiStoreTest {
	private static final String KEY = "YOUR_AES_KEY_16B";
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void closeStore() {
		WifiPwDao.getInstance(app).close();
	}

	/**
	 * Builds one bean with just the three fields the store round trip reads back.
	 */
	private static SearchSharePWListBean row(String mac, String pw, int type) {
		SearchSharePWListBean bean = new SearchSharePWListBean();
		bean.setMac(mac);
		bean.setPw(pw);
		bean.setType(type);
		return bean;
	}

	@Test
	public void theStoreKeepsTheServersListUntilItIsReplaced() {
		WifiPwDao dao = WifiPwDao.getInstance(app);
		dao.add(Arrays.asList(row("00:11:22:33:44:01", "a==", 2), row("00:11:22:33:44:02", "b==", 3)));
		List<SearchSharePWListBean> rows = dao.queryAll();
		assertEquals(2, rows.size());
		// Index 1 is the second row added, so this also pins that queryAll returns rows in the
		// order they were added.
		assertEquals("00:11:22:33:44:02", rows.get(1).getMac());
		assertEquals("b==", rows.get(1).getPw());
		assertEquals(3, rows.get(1).getType());
		dao.removeAll();
		assertTrue(dao.queryAll().isEmpty());
	}

	@Test
	public void passwordsEncryptToTextThatFitsTheFieldAndDecryptBack() {
		String sealed = AES.Encrypt("my-long-wifi-password-24", KEY);
		assertNotEquals("my-long-wifi-password-24", sealed);
		// A 24-character password must encrypt to at most 32 bytes in the platform charset.
		assertTrue(sealed.getBytes().length <= 32);
		assertEquals("my-long-wifi-password-24", AES.Decrypt(sealed, KEY));
		// A password mixing Chinese characters and digits checks that multi-byte text survives the
		// round trip.
		assertEquals("密码12345", AES.Decrypt(AES.Encrypt("密码12345", KEY), KEY));
		// Decrypting with a different 16-character key must not give back the plain text; the
		// assertion holds whether the result is other text or null.
		assertNotEquals("my-long-wifi-password-24", AES.Decrypt(sealed, "ANOTHER_KEY_16B!"));
	}

	@Test
	public void configurationsFollowTheSecurityAndSavedNetworksAreFoundAndForgotten() {
		WifiUtil util = new WifiUtil(app, new Handler(Looper.getMainLooper()));
		WifiConfiguration open = util.createWifiInfo("Park", "", 1);
		// The SSID is stored wrapped in double quotes.
		assertEquals("\"Park\"", open.SSID);
		assertTrue(open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		// Type 1 gives an open configuration, type 2 puts the key in wepKeys[0], and type 3 sets a
		// quoted pre-shared key with WPA_PSK.
		WifiConfiguration wep = util.createWifiInfo("Old", "abcde", 2);
		assertEquals("\"abcde\"", wep.wepKeys[0]);
		WifiConfiguration wpa = util.createWifiInfo("Flat", "flatpass", 3);
		assertEquals("\"flatpass\"", wpa.preSharedKey);
		assertTrue(wpa.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));

		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// The network is added through WifiManager itself, so isExsits is checked against the id
		// the system assigned.
		int id = wifi.addNetwork(wpa);
		assertEquals(id, util.isExsits("Flat").networkId);
		assertNull(util.isExsits("Flat2"));
		util.connectConfiguration("Flat");
		assertTrue(shadowOf(wifi).isNetworkEnabled(id));
		util.breakWifi("Flat");
		assertFalse(shadowOf(wifi).isNetworkEnabled(id));
		// Building a configuration for an SSID that is already saved removes the saved one, so
		// afterwards isExsits finds no "Flat" at all.
		util.createWifiInfo("Flat", "newpass1", 3);
		assertNull(util.isExsits("Flat"));
		// Adds the same configuration again so that forGetPw has an entry to remove.
		wifi.addNetwork(wpa);
		util.forGetPw("Flat");
		assertNull(util.isExsits("Flat"));
	}
}
