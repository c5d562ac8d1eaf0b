/*
 * Startup screen. It starts TCAgent with reporting of uncaught exceptions, registers with
 * SysApplication and makes sure the UDP service is running. It then opens WIFIConnectionActivity
 * and turns Wi-Fi on from a background thread if it is off.
 */
package com.example.wifi_smart;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import cn.com.ralsanix.SysApplication;
import cn.com.ralsanix.UdpService;

import com.tendcloud.tenddata.TCAgent;

public class WecomeActicity extends BeasActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);
		SysApplication.getInstance().addActivity(this);//将当前activity存放于堆栈中
		//UDP服务未开启就开启
		if(!UdpService.getInstance().getFalg()){
			// The flag is set before start, so a later launch of this screen sees the service as
			// running and does not start it again.
			UdpService.getInstance().setFalg(true);
			UdpService.getInstance().start();
		}
		Intent intent = new Intent();
		intent.setClass(WecomeActicity.this, WIFIConnectionActivity.class);
		startActivity(intent);
	    wifiManager=(WifiManager) getSystemService(WIFI_SERVICE);
		new Thread(new Runnable(){

			@Override
			public void run() {
				if(!wifiManager.isWifiEnabled()){
					wifiManager.setWifiEnabled(true);
				}
			}
	
		}).start();
	}

 private static WifiManager wifiManager;
}
