/*
 * Shows the install-for-a-friend screen. After the layout is set, init finds the title-bar views,
 * hides the save button and sets the title, then addListener makes the back button behave like the
 * system back key. init must run before addListener, because addListener uses back, which init
 * looks up.
 */
package com.example.wifi_smart;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

//给朋友安装
public class FirendsInstallAciivity extends BeasActivity{
	private TextView save;
	private TextView back;
	private TextView titleShow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//显示布局
		setContentView(R.layout.firends_install_layout);
		//初始化控件和数据
		init();
		//添加新的控件的监听器
		addListener();
	}
 //初始化控件和数据
@Override
public void init(){
	super.init();
		//标题
		titleShow=(TextView)findViewById(R.id.title_show);
		save=(TextView) findViewById(R.id.save);
		save.setVisibility(View.INVISIBLE);
		titleShow.setText("给朋友安装");
		back=(TextView) findViewById(R.id.back);
}
	/**
	 * 添加新的控件的监听器
	 */
@Override
public void addListener(){
	super.addListener();
	back.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			FirendsInstallAciivity.this.onBackPressed();}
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
