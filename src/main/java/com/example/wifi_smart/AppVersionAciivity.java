/*
 * Shows the installed version and offers feedback and an update check. init must run before
 * addListener, because the listeners attach to views that init looks up. The update button does
 * not query anything itself: it reads the stored updateApp flag, which defaults to false. It
 * starts CheckUpdateService only when that flag is already true; otherwise it just reports that
 * the app is current.
 */
package com.example.wifi_smart;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.ralsanix.CheckUpdateService;
import cn.com.ralsanix.Config;
import cn.com.ralsanix.DialogFactory;
import cn.com.prirarel.SharePreferenceUtil;

/**
 * 
 * 功能: APP版本更新和反馈
 */
public class AppVersionAciivity extends BeasActivity {

	private TextView nowVersion;
	// 返回按钮
	private TextView back;
	// 保存按钮
	private TextView save;
	// 试图标题
	private TextView titleShow;
	// 反馈
	private Button feedBack;

	private Button check_update;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_version_layout);
		init();
		addListener();
	}

	@Override
	public void init() {
		super.init();
		titleShow = (TextView) findViewById(R.id.title_show);
		save = (TextView) findViewById(R.id.save);
		// The shared title bar's save action is hidden, since this screen has nothing to save.
		save.setVisibility(View.INVISIBLE);
		titleShow.setText("版本和反馈");
		// 获取返回按钮
		back = (TextView) findViewById(R.id.back);
		check_update = (Button) findViewById(R.id.check_update);
		feedBack = (Button) findViewById(R.id.feed_back);

		nowVersion = (TextView) findViewById(R.id.new_version);
		nowVersion.setText("版本：" + Config.getVerName(this));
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
		feedBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openActivity(FeedBackAciivity.class);
			}
		});
		// 检测更新
		check_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Reads the flag through the singleton, so a value stored earlier by setUpdateAPP
				// anywhere in the process decides which branch runs.
				if (SharePreferenceUtil.getInstance(AppVersionAciivity.this)
						.isUpdateAPP()) {
					CheckUpdateService checkUpdateService = new CheckUpdateService(
							AppVersionAciivity.this);
					checkUpdateService.checkUpdateInfo();
				} else {
					// 弹出已经是最新版本
					DialogFactory.createMessageDialog(AppVersionAciivity.this,
							"已经是最新版本！");
				}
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
