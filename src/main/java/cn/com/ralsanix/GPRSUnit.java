/*
 * Switches mobile data through a ConnectivityManager method looked up by reflection, and reports
 * whether any network is connected.
 */
package cn.com.ralsanix;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 移动数据开关和网络状态
 */
public class GPRSUnit {
	private ConnectivityManager mCM;

	public GPRSUnit(ConnectivityManager mCM) {
		this.mCM = mCM;
	}

	/**
	 * 打开或关闭移动数据；系统不允许时不做任何事
	 */
	public void gprsEnable(boolean enable) {
		try {
			// Lookup or invocation failures, including a missing method or a denied permission
			// wrapped by invoke, are logged and otherwise ignored.
			Method method = ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class);
			method.invoke(mCM, enable);
		} catch (Exception e) {
			Log.i("GPRSUnit", "mobile data can't be switched: " + e);
		}
	}

	/**
	 * 是否有已连接的网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the result is null, which counts as unavailable.
		return info != null && info.isConnected();
	}
}
