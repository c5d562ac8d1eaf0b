/*
 * Wraps one SharedPreferences file, chosen by name in the constructor, as typed string getters and
 * setters for connection details such as ip, port, ssid, mac and a file name. Each setter writes
 * one key and commits at once. Each getter returns an empty string when its key was never written.
 */
package cn.com.prirarel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * 功能: 保存sharePreference功能
 */
public class SharePreferenceSaveMessage {

	private SharedPreferences sp;
	/**
	 * One editor is created up front and reused by every setter; after each commit it can take the
	 * next change.
	 */
	private SharedPreferences.Editor editor;

	public SharePreferenceSaveMessage(Context context, String file) {
		sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		editor = sp.edit();
	};

	public void setIp(String ip) {
		editor.putString("ip", ip);
		editor.commit();
	}

	public String getIp() {
		return sp.getString("ip", "");
	}

	public void setPort(String id) {
		editor.putString("port", id);
		editor.commit();
	}

	public String getPort() {
		return sp.getString("port", "");
	}

	public void setSsid(String id) {
		editor.putString("ssid", id);
		editor.commit();
	}

	public String getSsid() {
		return sp.getString("ssid", "");
	}

	public void setWifiRemark(String id) {
		editor.putString("wifiRemark", id);
		editor.commit();
	}

	public String getWifiRemark() {
		return sp.getString("wifiRemark", "");
	}

	public String getName() {
		return sp.getString("name", "");
	}

	public void setName(String name) {
		editor.putString("name", name);
		editor.commit();
	}

	public String getMac() {
		return sp.getString("mac", "");
	}

	public void setMac(String mac) {
		editor.putString("mac", mac);
		editor.commit();
	}

	public String getFileName() {
		return sp.getString("fileName", "");
	}

	public void setFileName(String mac) {
		editor.putString("fileName", mac);
		editor.commit();
	}

}
