/*
 * Keeps app-wide state on the Application object so that screens can share it: the Wi-Fi password
 * input state, the list of searched Wi-Fi entries, the app update bean, and a device's search
 * state and remark. Each is a plain field with a getter and a setter. setWifiList stores the
 * caller's list reference, wifiList starts as null and the int fields start at 0.
 */
package com.example.wifi_smart;

import android.app.Application;

import cn.com.landerix.APPUpdateBean;
import cn.com.landerix.SearchSharePWListBean;

import java.util.ArrayList;

public class MyApplication extends Application{
	/**记录输入wifi密码的状态*/
	public int wifiState;
	
	/***记录搜导wifi的集合*/
	private ArrayList<SearchSharePWListBean> wifiList;
	public int getWifiState() {
		return wifiState;
	}
	public ArrayList<SearchSharePWListBean> getWifiList() {
		return wifiList;
	}
	public void setWifiList(ArrayList<SearchSharePWListBean> wifiList) {
		this.wifiList = wifiList;
	}
	public void setWifiState(int wifiState) {
		this.wifiState = wifiState;
	}
	/***APP更新bean类*/
	public APPUpdateBean appUpdate; 


	public APPUpdateBean getAppUpdate() {
		return appUpdate;
	}
	public void setAppUpdate(APPUpdateBean appUpdate) {
		this.appUpdate = appUpdate;
	}
	/**设备搜索返回的当前状态*/
	public int deviceState;
	
	/***设备备注*/
	public String deviceRemark;
	public int getDeviceState() {
		return deviceState;
	}
	public void setDeviceState(int deviceState) {
		this.deviceState = deviceState;
	}
	public String getDeviceRemark() {
		return deviceRemark;
	}
	public void setDeviceRemark(String deviceRemark) {
		this.deviceRemark = deviceRemark;
	}
	
}
