/*
 * Shows a fixed remote page in a WebView with JavaScript on, form data and passwords not saved,
 * and zoom off. A progress bar covers the load and is hidden once WebView reports 100 percent;
 * back simply leaves the screen.
 */
package com.example.wifi_smart;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 
 * 功能: 发现页面
 */
public class FindAppAciivity extends BeasActivity {

	// 返回按钮
	private TextView back;
	// 保存按钮
	private TextView save;
	// 试图标题
	private TextView titleShow;
	// web
	private WebView mWebView;
	// 百分比显示
	ProgressBar pb;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_app_layout);
		init();
		addListener();

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void init() {
		super.init();
		titleShow = (TextView) findViewById(R.id.title_show);
		save = (TextView) findViewById(R.id.save);
		save.setVisibility(View.INVISIBLE);
		pb = (ProgressBar) findViewById(R.id.pb);
		// WebChromeClient reports progress from 0 to 100, so this maximum matches the value tested
		// below.
		pb.setMax(100);
		titleShow.setText("发现");
		// 获取返回按钮
		back = (TextView) findViewById(R.id.back);
		mWebView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);// 不保存表单数据
		webSettings.setJavaScriptEnabled(true);// 设置使用够支持JavaScript脚本
		webSettings.setSupportZoom(false);
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Only the final value of 100 matters here; the bar stays visible during earlier
				// updates, and nothing shows it again for later loads.
				if (progress == 100) {
					pb.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, progress);
			}
		});
		// Loaded last, after the client is attached, so progress for this load reaches the
		// callback above.
		mWebView.loadUrl("http://www.app-portal.example:8080/testhtml/main.html");
	}

	@Override
	public void addListener() {
		super.addListener();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
