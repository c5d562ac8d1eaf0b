/*
 * Base activity with empty init and addListener hooks for subclasses to override, plus helpers
 * that start another activity of a given class.
 */
package com.example.wifi_smart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面的基类：init 初始化控件和数据，addListener 添加监听器，openActivity 打开界面
 */
public class BeasActivity extends Activity {

	public void init() {
	}

	public void addListener() {
	}

	public void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	public void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		// A null bundle starts the activity without extras.
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}
}
