/*
 * Helpers that read the app's version name and check whether the server answers over HTTP.
 */
package cn.com.ralsanix;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class Config {
	/**
	 * 清单中的版本名
	 */
	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			// Returns "" instead of null, so callers can use the result directly.
			return "";
		}
	}

	/**
	 * 当前网络能否访问互联网：向服务器发一个HTTP请求
	 */
	public static boolean pingHost() {
		// Blocks for up to about ten seconds (5 s to connect, 5 s to read), so run it off the main
		// thread. Any IOException, timeouts included, gives false.
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL("http://" + Constants.GetServer_IP() + "/").openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// Only status 200 counts; any other code, such as 404, gives false.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
