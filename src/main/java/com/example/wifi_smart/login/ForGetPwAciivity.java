/*
 * Runs the password recovery screen, which resets a password by email or by mobile number. init
 * must run before addListener because every listener uses the views and the handler that init
 * assigns. Typing in the contact field switches between the email layout and the code layout.
 * Leaving the field starts a registration check, and the two buttons start the SMS code request or
 * the reset command, each on its own thread. Replies come back as broadcasts caught by
 * MyBroadcast, which looks up each numeric result in PacketQueue by session id. A separate
 * countdown thread posts to the handler so that only the UI thread changes the code button.
 */
package com.example.wifi_smart.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.landerix.PakcetResultsBean;
import cn.com.quavavex.SendPhoneNumberCmd;
import cn.com.quavavex.SetForGetEmailCmd;
import cn.com.quavavex.SetForGetMobileCmd;
import cn.com.quavavex.VerifyEmailCmd;
import cn.com.quavavex.VerifyPhoneNumberCmd;
import cn.com.ralsanix.DialogFactory;
import cn.com.ralsanix.MD5;
import cn.com.ralsanix.PackageConstant;
import cn.com.ralsanix.PacketQueue;
import cn.com.ralsanix.StringUtils;
import cn.com.ralsanix.ValidatorUtils;

import com.example.wifi_smart.BeasActivity;
import com.example.wifi_smart.R;

public class ForGetPwAciivity extends BeasActivity{
	private TextView back;
	private TextView titleShow;
	private TextView save;
	private EditText username;
	private EditText mobileemail;
	private EditText yzm;
	private EditText newpassword;
	private EditText newpassword2;
	LinearLayout email_Layout;
	LinearLayout yzm_Layout;
	/**
	 * Stays null until onStart registers it, so the null check there keeps a second start from
	 * registering it twice; onDestroy unregisters it only if it was set.
	 */
	private MyBroadcast myBroadcast = null;
	Button okbut;
	Button yzmbut;
	/**
	 * Set only by the receiver from the reply to a registration lookup.
	 */
	private boolean isEmail = false;
	private boolean isPhone = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pw_layout);
		// Order matters: addListener dereferences fields that init assigns, so swapping these
		// calls would throw a NullPointerException.
		init();
		addListener();
	}

	@Override
	public void init() {
		super.init();
		back = (TextView) findViewById(R.id.back);
		titleShow = (TextView)findViewById(R.id.title_show);
		save = (TextView)findViewById(R.id.save);
		save.setVisibility(View.INVISIBLE);
		titleShow.setText("找回密码");

		username=(EditText)findViewById(R.id.usernamea);
		mobileemail = (EditText)findViewById(R.id.mobileemaila);
		yzm = (EditText)findViewById(R.id.yzm);
		newpassword=(EditText)findViewById(R.id.newpassworda);
		newpassword2=(EditText)findViewById(R.id.newpassword2a);
		yzmbut=(Button)findViewById(R.id.sendyzm);
		okbut=(Button)findViewById(R.id.okbut);
		yzm_Layout=(LinearLayout)findViewById(R.id.yzm_Layout);
		email_Layout=(LinearLayout)findViewById(R.id.email_Layout);
		// Built during onCreate on the main thread, so handleMessage runs where the views may be
		// touched; showTimeThread posts its ticks here.
		handler = new Handler() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						// The countdown sends seconds from 60 down to 0, then 61 as a reset
						// signal. For example, 61 makes the button clickable again with its
						// original label, while 60 shows a 60-second wait and blocks clicks.
						if ((Integer) msg.obj == 61) {

							yzmbut.setClickable(true);
							yzmbut.setText("点击获取验证码");
							yzmbut.setBackgroundResource(R.color.mytitlebg);
							yzmbut.setTextColor(getResources().getColor(R.color.white));
						} else if ((Integer) msg.obj <= 60) {
							yzmbut.setText(msg.obj + "秒后获取验证码 ");
							yzmbut.setClickable(false);
							yzmbut.setBackgroundResource(R.color.lightgrey);
							yzmbut.setTextColor(getResources().getColor(R.color.white));
						}
						yzmbut.setTextColor(getResources().getColor(R.color.black));
						break;
					default:
						break;
				}
			}
		};
	}

	/**
	 * Assigned in init before any countdown can start, because the countdown is started only from
	 * a click listener that addListener installs after init.
	 */
	private Handler handler;

	@Override
	protected void onStart() {
		super.onStart();
		if (myBroadcast == null) {
			myBroadcast = new MyBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("SET_FORGET_EMAIL_PASS");
			filter.addAction("SET_FORGET_MOBILE_PASS");
			filter.addAction("PHONENUMBER_OCCUPATION");
			filter.addAction("SEND_PNONE_NUMBER");
			filter.addAction("PHONENUMBER_OCCUPATION");
			filter.addAction("USER_NAME_OCCUPATION");
			registerReceiver(myBroadcast, filter);
		}
	}
	@Override
	public void addListener() {
		super.addListener();
		back.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		//获取验证码
		yzmbut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobilString= mobileemail.getText().toString();
				// Empty input shows a prompt; because this is an else-if chain, nothing is sent.
				if(mobilString!=null&&mobilString.length()==0){
					DialogFactory.createMessageDialog(ForGetPwAciivity.this,"请输入手机号码或者邮箱!");
				}else if(!ValidatorUtils.isMobileNO(mobilString)){
					DialogFactory.createMessageDialog(ForGetPwAciivity.this,"请输入合法的手机号码!");
					return;
				}else{
					SendPhoneNumberCmd thread = new SendPhoneNumberCmd(ForGetPwAciivity.this,mobilString);
					new Thread(thread).start();
					// The countdown starts at once, whatever the send result turns out to be.
					new showTimeThread().start();
				}
			}
		});
		//确定。。。
		okbut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All inputs are trimmed with StringUtils.myTrim before they are checked.
				String mobilString= StringUtils.myTrim(mobileemail.getText().toString());
				String userNaString =StringUtils.myTrim( username.getText().toString());
				String yzmString = StringUtils.myTrim(yzm.getText().toString());
				String pwString = StringUtils.myTrim(newpassword.getText().toString());
				String pwOldString = StringUtils.myTrim(newpassword2.getText().toString());
				if(mobilString!=null&&mobilString.length()==0){
					DialogFactory.createMessageDialog(ForGetPwAciivity.this,"请输入手机号码或者邮箱!");
				}else if(mobilString.indexOf("@")>0){
					if(!ValidatorUtils.validEmail(mobilString,null)){
						DialogFactory.createMessageDialog(ForGetPwAciivity.this,"请输入合法的邮箱!");
						return;
					}else{
						// The email path needs only the username and address; the password fields
						// and the code are not read here.
						if(userNaString!=null&&userNaString.length()==0){
							DialogFactory.createMessageDialog(ForGetPwAciivity.this,"请输入用户名!");
						}else{
							SetForGetEmailCmd myThread = new SetForGetEmailCmd(ForGetPwAciivity.this,userNaString, mobilString);
							new Thread(myThread).start();
						}
					}
				}else {
					if(!ValidatorUtils.isMobileNO(mobilString)){
						DialogFactory.createMessageDialog(ForGetPwAciivity.this,"请输入合法的手机号码!");
					}else if(pwString!=null&&pwString.getBytes().length==0){
						DialogFactory.createMessageDialog(ForGetPwAciivity.this,"请输入新密码!");
					}else if(pwOldString!=null&&pwString!=null&&!pwString.equals(pwOldString)){
						DialogFactory.createMessageDialog(ForGetPwAciivity.this,"两次输入密码不一致!");
					}else if(pwString!=null&&!ValidatorUtils.isSafetyChineseChar(pwString)){
						DialogFactory.createMessageDialog(ForGetPwAciivity.this,"密码只能包涵[a~zA~Z0~9_-.@]和汉字!");
					}else if(yzmString!=null&&yzmString.length()==0){
						DialogFactory.createMessageDialog(ForGetPwAciivity.this,"请输入验证码！");
					}else if(yzmString.length()>4){
						DialogFactory.createMessageDialog(ForGetPwAciivity.this,"验证码输入有误！");
					}else{
						// Only the MD5 digest of the new password goes to the command, together
						// with the number and the code.
						new Thread(new SetForGetMobileCmd(ForGetPwAciivity.this,mobilString,yzmString,MD5.GetMD5Code(pwString))).start();
					}
				}
			}
		});
		//检查手机号或邮箱是否注册过
		mobileemail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The check runs only when focus leaves the field, not on every keystroke.
				if (!hasFocus) {
					String mobilee= StringUtils.myTrim(mobileemail.getText().toString());
					if (mobilee.length()==0) {
						DialogFactory.createMessageDialog(ForGetPwAciivity.this,"请输入手机号或邮箱！");
					}else if(mobilee.indexOf("@")!=-1){
						if(!ValidatorUtils.validEmail(mobilee,null)){
							DialogFactory.createMessageDialog(ForGetPwAciivity.this,"请输入合法的邮件！");
						}else{
							// Each lookup runs on a new thread, and its reply comes back through
							// MyBroadcast.
							VerifyEmailCmd thread = new VerifyEmailCmd(ForGetPwAciivity.this,mobilee);
							new Thread(thread).start();
						}
					} else {
						if (!ValidatorUtils.validPhone(mobilee, "0")) {
							DialogFactory.createMessageDialog(ForGetPwAciivity.this,"请输入合法的手机号码！");
						}else {
							VerifyPhoneNumberCmd thread = new VerifyPhoneNumberCmd(ForGetPwAciivity.this,mobilee);
							new Thread(thread).start();
						}
					}
				}
			}
		});

		//输入邮箱时显示邮箱布局，否则显示验证码布局
		mobileemail.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence c, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence c, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable c) {
				// Reads the field again instead of using c; both give the current text.
				if(mobileemail.getText().toString().indexOf("@")>0){
					yzm_Layout.setVisibility(View.GONE);
					email_Layout.setVisibility(View.VISIBLE);
				}else{
					yzm_Layout.setVisibility(View.VISIBLE);
					email_Layout.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myBroadcast != null) {
			unregisterReceiver(myBroadcast);
		}
	}

	private class MyBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Every branch below dereferences data, so each handled action expects this extra. A
			// timeout string is checked before the numeric result is looked up.
			PakcetResultsBean data = intent.getParcelableExtra("PACKET_RESULTS");
			if ("SET_FORGET_EMAIL_PASS".equals(action)) {
				if ("PACKET_RESULTS_TIMEOUT".equalsIgnoreCase(data.getResults())) {
					DialogFactory.createMessageDialog(ForGetPwAciivity.this, "请检查网络！");
				} else {
					// The result code comes from PacketQueue, keyed by the reply's session id, and
					// is cast from Integer.
					int packetResult = (Integer) PacketQueue.getPacketResults(data.getSessionId());
					if (packetResult == PackageConstant.YEWU_SUCCESS) {
						DialogFactory.createMessageDialog(ForGetPwAciivity.this, "发送成功，请在邮件中查收信息！");
						// After a successful send the screen closes through the back action.
						onBackPressed();
					} else if (PackageConstant.NOT_MACTH_UNAMEEMAIL == packetResult) {
						DialogFactory.createMessageDialog(ForGetPwAciivity.this, "用户名和邮箱不匹配！");
					} else {
						DialogFactory.createMessageDialog(ForGetPwAciivity.this, "发送邮件失败！");
					}
				}
			} else if("SET_FORGET_MOBILE_PASS".equals(action)) {
				if ("PACKET_RESULTS_TIMEOUT".equalsIgnoreCase(data.getResults())) {
					DialogFactory.createMessageDialog(ForGetPwAciivity.this, "请检查网络！");
				} else {
					int packetResult = (Integer) PacketQueue.getPacketResults(data.getSessionId());
					if (packetResult == PackageConstant.YEWU_SUCCESS) {
						DialogFactory.createMessageDialog(ForGetPwAciivity.this, "操作成功！");
						onBackPressed();
					} else if (PackageConstant.CHECK_ERROR == packetResult) {
						DialogFactory.createMessageDialog(ForGetPwAciivity.this, "验证码不匹配！");
					} else {
						DialogFactory.createMessageDialog(ForGetPwAciivity.this, "操作失败！");
					}
				}
			}else if("PHONENUMBER_OCCUPATION".equals(action)){
				if ("PACKET_RESULTS_TIMEOUT".equalsIgnoreCase(data.getResults())){
					DialogFactory.createMessageDialog(ForGetPwAciivity.this, "连接超时!");
				}else {
					int packeType = (Integer) PacketQueue.getPacketResults(data.getSessionId());
					// PHONE_ERROR is the case that re-enables the code button. Any other code
					// shows the not-registered prompt and disables the button.
					if (packeType == PackageConstant.PHONE_ERROR) {
						yzmbut.setClickable(true);
						isPhone = false;
					}else {
						DialogFactory.createMessageDialog(ForGetPwAciivity.this, "该手机号码未注册过，请重新输入！");
						yzmbut.setClickable(false);
						isPhone = true;
					}
				}
			}else if("SEND_PNONE_NUMBER".equals(action)){
				if ("PACKET_RESULTS_TIMEOUT".equalsIgnoreCase(data.getResults())) {
					DialogFactory.createMessageDialog(ForGetPwAciivity.this, "连接超时!");
				} else {
					int type = (Integer) PacketQueue.getPacketResults(data.getSessionId());
					if (type == PackageConstant.YEWU_SUCCESS) {
						DialogFactory.createMessageDialog(ForGetPwAciivity.this, "验证码发送成功！");
					} else {
						DialogFactory.createMessageDialog(ForGetPwAciivity.this, "验证码发送失败！");
					}
				}
			}else if("USER_NAME_OCCUPATION".equals(action)){
				if ("PACKET_RESULTS_TIMEOUT".equalsIgnoreCase(data.getResults())) {
					DialogFactory.createMessageDialog(ForGetPwAciivity.this, "连接超时!");
				}else {
					int type = (Integer) PacketQueue.getPacketResults(data.getSessionId());
					// For email, YEWU_SUCCESS leads to the not-registered prompt, and EMAIL_ERROR
					// clears isEmail without a dialog.
					if (type == PackageConstant.YEWU_SUCCESS) {
						DialogFactory.createMessageDialog(ForGetPwAciivity.this, "该邮箱未注册过，请重新输入！");
						isEmail = true;
					} else if (type == PackageConstant.EMAIL_ERROR) {
						isEmail = false;
					}
				}
			}
		}
	}


	/**
	 * A new instance is created per code request, so each one counts down from its own time of 60.
	 */
	class showTimeThread extends Thread {
		int time = 60;

		@Override
		public void run() {
			// Each pass waits one second, then sends the current value. Traced through, this gives
			// 60 at about one second and 0 at about 61 seconds, with the reset following 0 at
			// once.
			while (true) {
				// A new Message is obtained each pass because a message that has been sent can't
				// be reused.
				Message msg = Message.obtain();
				msg.what = 0;
				try {
					// If the sleep is interrupted, the stack trace is printed and the tick is
					// still sent, so the loop never stops early.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				msg.obj = time;
				handler.sendMessage(msg);
				if (time == 0) {
					// 61 resets the button to its clickable state
					Message resetMsg = Message.obtain();
					resetMsg.what = 0;
					resetMsg.obj = 61;
					handler.sendMessage(resetMsg);
					break;
				}
				time--;

			}
		}
	}
}
