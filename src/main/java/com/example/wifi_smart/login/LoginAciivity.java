/*
 * Drives the login screen: it checks for a network, validates the typed user name and password,
 * then runs a UserLoginControlCmd on a background thread with the trimmed name and MD5-hashed
 * password while a wait dialog is shown. The answer arrives as a broadcast handled by MyBroadcast.
 * MyBroadcast closes the shared wait dialog and reads the result code from PacketQueue. It then
 * either stores or clears the remembered credentials and opens WIFIConnectionActivity, or it shows
 * an error. The receiver is registered in onStart and released in onDestroy, and onResume refills
 * the fields from the stored preferences.
 */
package com.example.wifi_smart.login;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.landerix.PakcetResultsBean;
import cn.com.landerix.UserBean;
import cn.com.quavavex.UserLoginControlCmd;
import cn.com.ralsanix.DialogFactory;
import cn.com.ralsanix.MD5;
import cn.com.ralsanix.GPRSUnit;
import cn.com.ralsanix.PackageConstant;
import cn.com.ralsanix.PacketQueue;
import cn.com.ralsanix.StringUtils;
import cn.com.ralsanix.ValidatorUtils;
import cn.com.prirarel.SharePreferenceUtil;

import com.example.wifi_smart.BeasActivity;
import com.example.wifi_smart.R;
import com.example.wifi_smart.WIFIConnectionActivity;

public class LoginAciivity extends BeasActivity {
	private Button login_but;
	private Button reg_but;
	private TextView forGetPw;
	private EditText userName;
	private EditText userPw;
	/**
	 * Captured when the login button is tapped; on success the receiver stores these raw,
	 * untrimmed and unhashed values if the save box is checked.
	 */
	private String userNameString;
	private String userPwString;
	/**
	 * Wait dialog shared between the click handler and the receiver, which cancels it and sets it
	 * back to null.
	 */
	private AlertDialog dialog;
	private CheckBox savepassword;
	/**
	 * Stays null until the first onStart, so the null check there registers the receiver only once
	 * per instance.
	 */
	private MyBroadcast myBroadcast = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		init();
		addListener();
	}

	@Override
	public void init() {
		super.init();
		login_but = (Button) findViewById(R.id.login_btn);
		reg_but = (Button) findViewById(R.id.reg_btn);
		forGetPw = (TextView) findViewById(R.id.login_forget_pw);
		userName = (EditText) findViewById(R.id.user_name);
		userPw = (EditText) findViewById(R.id.user_pw);
		savepassword = (CheckBox) findViewById(R.id.savepassword);
		// With no network at creation, the settings dialog is offered at once.
		if (!GPRSUnit.isNetworkAvailable(this)) {
			openDeviceDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty stored name means nothing was remembered, so both fields are left as typed.
		if (!SharePreferenceUtil.getInstance(this).getName().equals("")) {
			userName.setText(SharePreferenceUtil.getInstance(this).getName());
			userPw.setText(SharePreferenceUtil.getInstance(this).getPasswd());
		}
	}

	@Override
	public void addListener() {
		super.addListener();
		reg_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openActivity(RegisterActivity.class);
			}
		});
		forGetPw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openActivity(ForGetPwAciivity.class);
			}
		});
		login_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Connectivity is checked again on every tap because it can change after onCreate.
				if (!GPRSUnit.isNetworkAvailable(LoginAciivity.this)) {
					openDeviceDialog();
				} else {
					userNameString = userName.getText().toString();
					userPwString = userPw.getText().toString();
					// Checks run in order (blank name, blank password, name characters, password
					// characters), and only the first failure's message is shown.
					if (StringUtils.isBlank(userNameString)) {
						DialogFactory.createMessageDialog(LoginAciivity.this,
								"请输入用户名！");
					} else if (StringUtils.isBlank(userPwString)) {
						DialogFactory.createMessageDialog(LoginAciivity.this,
								"请输入用户密码!");
					} else if (!ValidatorUtils
							.isSafetyChineseChar(userNameString)) {
						DialogFactory.createMessageDialog(LoginAciivity.this,
								"用户名只能包涵[a~zA~Z0~9_-.@]和汉字!");
					} else if (!ValidatorUtils.isSafetyChar(userPwString)) {
						DialogFactory.createMessageDialog(LoginAciivity.this,
								"密码只能包涵[a~zA~Z0~9_-.@]字符!");
					} else {
						// Validation ran on the untrimmed text, but the request carries the
						// trimmed name and the MD5 of the trimmed password.
						UserBean user = new UserBean();
						user.setUserName(StringUtils.myTrim(userNameString));
						user.setUserPw(MD5.GetMD5Code(StringUtils
								.myTrim(userPwString)));
						// The command runs off the UI thread, and its outcome comes back only
						// through the USER_LOGIN broadcast.
						new Thread(new UserLoginControlCmd(LoginAciivity.this,
								user)).start();
						dialog = DialogFactory.createWaitDialog(
								LoginAciivity.this, "正在验证登录请稍等...");
					}
				}
			}
		});

	}

	private class MyBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any of the three actions closes the wait dialog before the result is inspected.
			if (dialog != null) {
				dialog.cancel();
				dialog = null;
			}
			PakcetResultsBean data = intent
					.getParcelableExtra("PACKET_RESULTS");
			if ("USER_LOGIN".equals(action)) {
				if ("PACKET_RESULTS_TIMEOUT"
						.equalsIgnoreCase(data.getResults())) {
					DialogFactory.createMessageDialog(LoginAciivity.this,
							"请检查网络！");
				} else {
					// The result code is looked up by the packet's session id rather than read
					// from the intent.
					int type = (Integer) PacketQueue.getPacketResults(data
							.getSessionId());
					// Codes 1 through 0x7FFF count as success; for example, 0x0001 opens the Wi-Fi
					// screen, while 0x8101 skips this branch and reaches the wrong-credentials
					// check, and any unlisted code gets the generic failure message.
					if (type > 0 && type < 0x8000) {
						if (savepassword.isChecked()) {
							SharePreferenceUtil
									.getInstance(LoginAciivity.this).setName(
											userNameString);
							SharePreferenceUtil
									.getInstance(LoginAciivity.this)
									.setPasswd(userPwString);
						} else {
							// Clearing both values makes the empty-name check in onResume leave
							// the fields unfilled next time.
							SharePreferenceUtil
									.getInstance(LoginAciivity.this)
									.setName("");
							SharePreferenceUtil
									.getInstance(LoginAciivity.this)
									.setPasswd("");
						}
						openActivity(WIFIConnectionActivity.class);
					} else if (type == PackageConstant.Email_NO_ACTIVE) {
						DialogFactory
								.createMessageDialog(LoginAciivity.this, "邮箱未激活！");
					} else if (type == 0x8101) {
						DialogFactory.createMessageDialog(LoginAciivity.this,
								"用户名或密码错误！");
					} else {
						DialogFactory.createMessageDialog(LoginAciivity.this,
								"登录失败！");
					}
				}
			} else if ("GET_DEVEICE_MANAGE".equals(action)) {
				if ("PACKET_RESULTS_TIMEOUT"
						.equalsIgnoreCase(data.getResults())) {
					DialogFactory.createMessageDialog(LoginAciivity.this,
							"请检查网络！");
				}
			} else if ("GET_SCENE".equals(action)) {
				if ("PACKET_RESULTS_TIMEOUT"
						.equalsIgnoreCase(data.getResults())) {
					DialogFactory.createMessageDialog(LoginAciivity.this,
							"请检查网络！");
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (myBroadcast == null) {
			myBroadcast = new MyBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("USER_LOGIN");
			filter.addAction("GET_DEVEICE_MANAGE");
			filter.addAction("GET_SCENE");
			registerReceiver(myBroadcast, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myBroadcast != null) {
			unregisterReceiver(myBroadcast);
		}
	}

	/**
	 * Builds a centred dialog that offers to open system settings, and a touch outside it cancels
	 * it.
	 */
	public void openDeviceDialog() {
		final AlertDialog menuDialog = new AlertDialog.Builder(this).create();
		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.show();
		Window dialogWindow = menuDialog.getWindow();
		// The content view and layout attributes are applied to the window after show().
		dialogWindow.setContentView(R.layout.open_intent_dialog);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);

		DisplayMetrics dm = new DisplayMetrics(); // 获取屏幕分辨率
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		lp.alpha = 0.9f;
		// Width is set to the full screen width in pixels, for example 1080 on a 1080-pixel-wide
		// display, at 0.9 alpha.
		lp.width = screenWidth;
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		Button yes = (Button) dialogWindow.findViewById(R.id.positiveButton);
		Button no = (Button) dialogWindow.findViewById(R.id.negativeButton);
		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// API levels above 10 open the general settings screen, and older ones open
				// wireless settings; either way the dialog is then cancelled.
				if ((Build.VERSION.SDK_INT > 10)) {
					startActivity(new Intent(
							android.provider.Settings.ACTION_SETTINGS)); // 表示跳转到系统设置
				} else {
					startActivity(new Intent(
							android.provider.Settings.ACTION_WIRELESS_SETTINGS));// 表示跳转到无线设置

				}
				menuDialog.cancel();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				menuDialog.cancel();
			}
		});
	}
}
