/*
 * Collects a contact string and feedback text, checks their sizes, and sends them through
 * SetFeedBackCmd on a background thread while a wait dialog shows. The result arrives as a
 * "SET_FEED_BACK" broadcast. MyBroadcast then closes the wait dialog and reports timeout, success
 * or failure. The receiver is registered once in onStart and unregistered in onDestroy.
 */
package com.example.wifi_smart;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.landerix.FeedBackBean;
import cn.com.landerix.PakcetResultsBean;
import cn.com.quavavex.SetFeedBackCmd;
import cn.com.ralsanix.DialogFactory;
import cn.com.ralsanix.PackageConstant;
import cn.com.ralsanix.PacketQueue;
import cn.com.ralsanix.StringUtils;
import cn.com.prirarel.SharePreferenceUtil;

/**
 * 
 * 功能: 意见反馈
 */
public class FeedBackAciivity extends BeasActivity {

	// 返回按钮
	private TextView back;
	// 保存按钮
	private TextView save;
	// 试图标题
	private TextView title_show;

	// 用户名
	private String userName;

	private EditText contact_information;
	private EditText feedback_content;
	private MyBroadcast myBroadcast;
	private AlertDialog alert;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.router_feedback_layout);
		init();
		addListener();

	}

	@Override
	public void init() {
		super.init();

		// Read once at creation from the singleton preferences; an empty string if no name was
		// stored.
		userName = SharePreferenceUtil.getInstance(this).getName();

		contact_information = (EditText) findViewById(R.id.contact_information);
		feedback_content = (EditText) findViewById(R.id.feedback_content);

		save = (TextView) findViewById(R.id.save);

		back = (TextView) findViewById(R.id.back);
		title_show = (TextView) findViewById(R.id.title_show);

		title_show.setText("意见反馈");
		save.setText("提交");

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
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String contact = StringUtils.myTrim(contact_information
						.getText().toString());
				String feedback = StringUtils.myTrim(feedback_content.getText()
						.toString());
				// The contact limit counts encoded bytes, not characters: under UTF-8, 11 Chinese
				// characters make 33 bytes and are rejected. The feedback limits count UTF-16
				// chars.
				if (contact.getBytes().length > 32) {
					DialogFactory.createMessageDialog(FeedBackAciivity.this,
							"请联系方式不能大于32个字符!");
				} else if (feedback.length() == 0) {
					DialogFactory.createMessageDialog(FeedBackAciivity.this,
							"请输入你的宝贵意见!");
				} else if (feedback.length() > 900) {
					DialogFactory.createMessageDialog(FeedBackAciivity.this,
							"反馈内容不能大于900个字符!");
				} else {
					FeedBackBean bean = new FeedBackBean();
					bean.setUserName(userName);
					// The bean receives String.trim() of the raw fields, not the myTrim results
					// used for the checks above.
					bean.setContactInfo(contact_information.getText()
							.toString().trim());
					bean.setContentStr(feedback_content.getText()
							.toString().trim());
					SetFeedBackCmd thread = new SetFeedBackCmd(
							FeedBackAciivity.this, bean);
					new Thread(thread).start();
					// Kept in alert so the receiver can cancel it when the result broadcast
					// arrives.
					alert = DialogFactory.createWaitDialog(
							FeedBackAciivity.this, "正在提交请稍后...");

				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

		// onStart runs on every return to the foreground; the null check keeps the receiver from
		// being registered twice.
		if (myBroadcast == null) {
			myBroadcast = new MyBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("SET_FEED_BACK");
			registerReceiver(myBroadcast, filter);

		}
	}

	private class MyBroadcast extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("SET_FEED_BACK".equals(action)) {
				if (alert != null)
					alert.cancel();
				PakcetResultsBean data = intent
						.getParcelableExtra("PACKET_RESULTS");
				// A timeout result means no reply came back. Otherwise the outcome is looked up in
				// PacketQueue by the packet's session id, and any code other than YEWU_SUCCESS is
				// shown as failure.
				if ("PACKET_RESULTS_TIMEOUT".equalsIgnoreCase(data
						.getResults())) {
					DialogFactory.createMessageDialog(FeedBackAciivity.this,
							"请检查网络！");
				} else {
					Integer obj = (Integer) PacketQueue
							.getPacketResults(data.getSessionId());
					switch (obj.intValue()) {

					// 反馈成功
					case PackageConstant.YEWU_SUCCESS:
						DialogFactory.createMessageDialog(FeedBackAciivity.this,
								"反馈意见成功！");
						break;
					default:
						DialogFactory.createMessageDialog(FeedBackAciivity.this,
								"反馈意见失败！");
						break;
					}

				}

			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only if onStart registered the receiver.
		if (myBroadcast != null)
			unregisterReceiver(myBroadcast);
	}
}
