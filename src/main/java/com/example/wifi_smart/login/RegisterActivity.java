/*
 * Runs the sign-up screen, where a user registers either with an email address or with a phone
 * number plus a four-character verification code. Input checks run in click listeners on the UI
 * thread, and every server exchange runs as a command object on its own Thread. Replies come back
 * as broadcasts, which MyBroadcast dispatches by action name, looking up each result code in
 * PacketQueue by session id. Phone registration takes two round trips: the code is verified first,
 * and only a success reply sends the registration, while email registration is sent in one step.
 * The isUser flag, set by the username-check reply, gates both submit paths, and a Handler carries
 * countdown ticks from a worker thread back to the send-code button.
 */
package com.example.wifi_smart.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.landerix.PakcetResultsBean;
import cn.com.landerix.RegisterBean;
import cn.com.quavavex.SendEmailRegisterInformationCmd;
import cn.com.quavavex.SendPhoneNumberCmd;
import cn.com.quavavex.SendPhoneRegisterInformationCmd;
import cn.com.quavavex.VerifyEmailCmd;
import cn.com.quavavex.VerifyPhoneIdentifyCodeCmd;
import cn.com.quavavex.VerifyPhoneNumberCmd;
import cn.com.quavavex.VerifyUserNameCmd;
import cn.com.ralsanix.DialogFactory;
import cn.com.ralsanix.MD5;
import cn.com.ralsanix.PackageConstant;
import cn.com.ralsanix.PacketQueue;
import cn.com.ralsanix.StringUtils;
import cn.com.ralsanix.ValidatorUtils;

import com.example.wifi_smart.BeasActivity;
import com.example.wifi_smart.R;

import java.util.regex.Pattern;

public class RegisterActivity extends BeasActivity {
//注册页面

	public static final Pattern EMAIL_ADDRESS
    = Pattern.compile(
        "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                "\\@" +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                "(" +
                "\\." +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                ")+"
        );
	/**
	 * Created in init on the main thread, so its messages are handled on the UI thread;
	 * showTimeThread posts here from the background instead of touching the button itself.
	 */
	private Handler handler;
	private EditText login_username;//手机号号或邮箱
    private EditText login_password;//登录密码
    private EditText yonghutxt;//用户名
    private EditText identify_code;//验证码
    private CheckBox checkBox;    //协议
    private LinearLayout code_layout;//验证码布局
    private Button get_identify_code,login_but,reg_but;
    private TextView titleShow,save,back;//返回键
    /**
     * Null until the first submit, hence the null checks before cancel(); the VERIFY_IDENTIFY_CODE
     * and both registration replies close it.
     */
    AlertDialog alertDialog;//进度框
    /**
     * Stays non-null once created, which keeps onStart from registering a second receiver when the
     * activity is restarted.
     */
    private  MyBroadcast myBroadcast = null;
    /**
     * Starts true, so both submit paths show the taken-username dialog until a USERNAME_OCCUPATION
     * reply with a code other than USER_ERROR sets it false; a timeout reply leaves it unchanged.
     */
    private boolean isUser=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		init();
		addListener();
	}
	@Override
	public void init() {
		super.init();
		login_but=(Button)findViewById(R.id.login_btn);
		reg_but= (Button)findViewById(R.id.reg_btn_dd);
		back=(TextView)findViewById(R.id.back);
		checkBox=(CheckBox)findViewById(R.id.agreement_checkBox);
		yonghutxt=(EditText)findViewById(R.id.yonghu);
		login_username=(EditText)findViewById(R.id.login_username);
		login_password=(EditText)findViewById(R.id.login_password);
		identify_code=(EditText)findViewById(R.id.identify_code);
		get_identify_code=(Button)findViewById(R.id.get_identify_code);
		code_layout=(LinearLayout)findViewById(R.id.code_layout);
		titleShow=(TextView)findViewById(R.id.title_show);
		save=(TextView)findViewById(R.id.save);
		save.setVisibility(View.INVISIBLE);
		titleShow.setText("用户注册");
		handler = new Handler() {
				@SuppressLint("ResourceAsColor")
				@Override
				public void handleMessage(Message msg) {
					// Only what 0 is used: obj 61 restores the button, obj 0 to 60 shows the
					// seconds left and disables it, and the text colour is reset to black either
					// way.
					switch (msg.what) {
					case 0:
						if ((Integer) msg.obj == 61) {
							get_identify_code.setClickable(true);
							get_identify_code.setText("点击获取验证码");
							get_identify_code.setBackgroundResource(R.color.mytitlebg);
							
						} else if ((Integer) msg.obj <= 60) {
							get_identify_code.setText( msg.obj+"秒后获取验证码 ");
							get_identify_code.setClickable(false);
							get_identify_code.setBackgroundResource(R.color.lightgrey);
							
						}
						get_identify_code.setTextColor(getResources().getColor(R.color.black));
						break;
					}
				}
		};
	}

	@Override
	public void addListener() {
		super.addListener();
		reg_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This bean is sent only on the email path; the phone path builds a new one after
				// the code is verified.
				String username= StringUtils.myTrim(login_username.getText().toString());
				String password=StringUtils.myTrim(login_password.getText().toString());
				String yonghu=StringUtils.myTrim(yonghutxt.getText().toString());
				RegisterBean registerBean =new RegisterBean();
				registerBean.setUserName(username);
				registerBean.setPassword(password);
				registerBean.setYonghu(yonghu);
				if(username.length()==0){
					DialogFactory.createMessageDialog(RegisterActivity.this, "请输入手机号或邮箱！");
					return;
				}else {
				// Any '@' anywhere selects the email rules; everything else is treated as a phone
				// number.
				if(username.indexOf("@")!=-1){
					if(!EMAIL_ADDRESS.matcher(username).matches()){
						DialogFactory.createMessageDialog(RegisterActivity.this, "请输入正确的邮件格式！");
						return;
					}else{
						// getBytes() uses the platform charset, UTF-8 on Android, so each Chinese
						// character counts 3 bytes; a name like two Chinese characters plus "abc"
						// is 9 bytes and passes the 6-to-64 byte range.
						if (!ValidatorUtils.isSafetyChar(yonghu)||yonghu.getBytes().length<6|| yonghu.getBytes().length>64) {
							DialogFactory.createMessageDialog(RegisterActivity.this, "用户名长度6~32,只能包涵[a~zA~Z0~9_-.@]字符");
							return;
						}else if(!ValidatorUtils.isSafetyChineseChar(password)||password.getBytes().length<6||password.getBytes().length>32){
							DialogFactory.createMessageDialog(RegisterActivity.this, "密码长度6~32,只能包涵[a~zA~Z0~9_-.@]字符");
							return;
						}else if(!checkBox.isChecked()){
							DialogFactory.createMessageDialog(RegisterActivity.this, "请选择是否同意用户协议!");
							return;
						}else if(isUser==true){
							DialogFactory.createMessageDialog(RegisterActivity.this, "用户名被占用!");
							return;
						}else{
							// The password in registerBean is the trimmed text as typed; the
							// dialog stays open until the SEND_REG_EMAIL_MESSAGE reply.
							alertDialog=DialogFactory.createWaitDialog(RegisterActivity.this,"正在注册请稍等....");
							SendEmailRegisterInformationCmd  sendEmailRegisterInformationCmd = new  SendEmailRegisterInformationCmd(RegisterActivity.this, registerBean);
							new Thread(sendEmailRegisterInformationCmd).start();
						}
					
					}

				}else if(!ValidatorUtils.validPhone(username, "0")){
					DialogFactory.createMessageDialog(RegisterActivity.this, "请输入正确的手机号！");
					return;
				}else if (!ValidatorUtils.isSafetyChineseChar(yonghu)||yonghu.getBytes().length==0||yonghu.getBytes().length>64) {
					DialogFactory.createMessageDialog(RegisterActivity.this, "用户名长度6~32,只能包涵[a~zA~Z0~9_-.@]字符");
					return;
				}else if(!ValidatorUtils.isSafetyChar(password)||password.length()<6||password.length()>32){
					DialogFactory.createMessageDialog(RegisterActivity.this, "密码长度6~32,只能包涵[a~zA~Z0~9_-.@]字符");
					return;
				}else if(identify_code.getText().length()!=4){
					DialogFactory.createMessageDialog(RegisterActivity.this, "验证码为4位！");
					return;
				}else if(!checkBox.isChecked()){
					DialogFactory.createMessageDialog(RegisterActivity.this, "请选择是否同意用户协议!");
					return;
				}else if(isUser==true){
					DialogFactory.createMessageDialog(RegisterActivity.this, "用户名被占用!");
					return;
				}else{
					alertDialog=DialogFactory.createWaitDialog(RegisterActivity.this,"正在注册请稍等....");
					// This only checks the code; the registration itself is sent from the
					// VERIFY_IDENTIFY_CODE branch of MyBroadcast on a success reply.
					VerifyPhoneIdentifyCodeCmd verifyPhoneNumberCmd = new VerifyPhoneIdentifyCodeCmd(RegisterActivity.this,username,identify_code.getText().toString());
					new Thread(verifyPhoneNumberCmd).start();
					}
				}
				
			}
		});
		login_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(LoginAciivity.class);
				
			}
		});
		back.setOnClickListener(new View.OnClickListener() {//返回键
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		checkBox.setOnClickListener(new View.OnClickListener() {//协议
			
			@Override
			public void onClick(View v) {
				// A CheckBox still toggles on each tap, so this dialog appears both when ticking
				// and when unticking the agreement.
				AlertDialog.Builder alert = new AlertDialog.Builder(RegisterActivity.this);  
				alert.setTitle("用户协议");  
				alert.setMessage(getString(R.string.Register_Agreement));
				alert.setPositiveButton("确定", null);  
				alert.show();
			}
		});
		get_identify_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					String username=StringUtils.myTrim(login_username.getText().toString());
					String password=StringUtils.myTrim(login_password.getText().toString());
					String yonghu=StringUtils.myTrim(yonghutxt.getText().toString());
					// The checks before sending a code differ from the phone submit path: the
					// username must be 6 to 64 bytes and isSafetyChar, and each password failure
					// gets its own message.
					if(username.length()==0){
						DialogFactory.createMessageDialog(RegisterActivity.this, "手机号码不能为空!");
						return;
					}else if(!ValidatorUtils.validPhone(username, "0")){
						DialogFactory.createMessageDialog(RegisterActivity.this, "请输入正确的手机号码!");
						return;
					}else if (!ValidatorUtils.isSafetyChar(yonghu)||yonghu.getBytes().length<6|| yonghu.getBytes().length>64) {
						DialogFactory.createMessageDialog(RegisterActivity.this, "用户名长度6~32,只能包涵[a~zA~Z0~9_-.@]字符");
						return ;
					}else if(password.length()==0){
						DialogFactory.createMessageDialog(RegisterActivity.this, "密码不能为空!");
						return;
					}else if(!ValidatorUtils.isSafetyChar(password)){
						DialogFactory.createMessageDialog(RegisterActivity.this, "密码只能包涵[a~zA~Z0~9_-.@]字符!");
						return;
					}else if(password.length()<6||password.length()>32){
						DialogFactory.createMessageDialog(RegisterActivity.this, "密码长度为6~32!");
						return;
					}
					// The countdown starts right after the request thread, whatever the send
					// result turns out to be.
					SendPhoneNumberCmd phoneNumcmd = new SendPhoneNumberCmd(RegisterActivity.this,username);
					new Thread(phoneNumcmd).start();
					showTimeThread showTI = new showTimeThread();
					showTI.start();
			}
		});

		yonghutxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// isUser changes only when a reply arrives, so it reflects the last name checked
				// on blur, not necessarily the current text.
				if(!hasFocus){
					String userName=StringUtils.myTrim(yonghutxt.getText().toString());
					VerifyUserNameCmd cmd = new VerifyUserNameCmd(RegisterActivity.this,userName);
					new Thread(cmd).start();
				}
			}
		});
		login_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					String userName=StringUtils.myTrim(login_username.getText().toString());
					// This tests for '@' at index above 0, unlike the != -1 tests elsewhere; "@x"
					// therefore goes to the phone-number check even though the text watcher hides
					// the code field for it.
					if(userName.indexOf("@")>0){
						VerifyEmailCmd cmd = new VerifyEmailCmd(RegisterActivity.this,userName);
						new Thread(cmd).start();
					}else{
						VerifyPhoneNumberCmd cmd = new VerifyPhoneNumberCmd(RegisterActivity.this,userName);
						new Thread(cmd).start();
					}
				}
			}
		});
		login_username.addTextChangedListener(mTextWatcher);
		
	}
	/**
	 * Android calls onTextChanged before afterTextChanged, so temp is already set when
	 * afterTextChanged reads it; the code field is shown only while the text has no '@'.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {

		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int
				before, int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String str=temp.toString();
			if(str.indexOf("@")!=-1){
				code_layout.setVisibility(View.GONE);
			}else{
				code_layout.setVisibility(View.VISIBLE);
			}
		}
	};
	@Override
	protected void onStart() {
		super.onStart();
		// Registration happens once per activity instance; onDestroy undoes it.
		if(myBroadcast == null){
	
		myBroadcast = new MyBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("PHONENUMBER_OCCUPATION");//手机号码被占用
		filter.addAction("SEND_PNONE_NUMBER");//发送手机号得到验证码
		filter.addAction("VERIFY_IDENTIFY_CODE");//发送验证码过来接收
		filter.addAction("SEND_REG_PHONENUMBER_MESSAGE");//发送注册到服务器
		filter.addAction("USER_NAME_OCCUPATION");//发地过用户名检测邮件注册
		filter.addAction("SEND_REG_EMAIL_MESSAGE");//发送注册到服务器
		filter.addAction("USERNAME_OCCUPATION");//发送验证用户是否存在
		// From Android 13 the flag must be chosen, and RECEIVER_NOT_EXPORTED keeps other apps from
		// delivering these actions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(myBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(myBroadcast, filter);
		}
		}
	
	}
	/**
	 * Every branch reads the PakcetResultsBean under "PACKET_RESULTS", stops on the timeout marker
	 * (compared ignoring case), then unboxes the result code stored in PacketQueue for that
	 * session id.
	 */
	private class MyBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
		if("PHONENUMBER_OCCUPATION".equals(action)){
			PakcetResultsBean  packet= intent.getParcelableExtra("PACKET_RESULTS");
			if("PACKET_RESULTS_TIMEOUT".equalsIgnoreCase(packet.getResults())){   
		 		    DialogFactory.createMessageDialog(RegisterActivity.this, "连接超时!");
	              return;
			 }
			int id=(Integer)PacketQueue.getPacketResults(packet.getSessionId());
			
			// Success means the number is free, so nothing is shown.
			if(id==PackageConstant.YEWU_SUCCESS){
			
				
			}else if(id==PackageConstant.PHONE_ERROR){
				login_username.requestFocus();
				DialogFactory.createMessageDialog(RegisterActivity.this, "手机号码已被注册！");
			}
		}else if("SEND_PNONE_NUMBER".equals(action)){
			PakcetResultsBean  packet= intent.getParcelableExtra("PACKET_RESULTS");
			if("PACKET_RESULTS_TIMEOUT".equalsIgnoreCase(packet.getResults())){
	 		    DialogFactory.createMessageDialog(RegisterActivity.this, "连接超时!");
	              return;
			}
			if(((Integer)PacketQueue.getPacketResults(packet.getSessionId())).intValue()==PackageConstant.YEWU_SUCCESS){
				DialogFactory.createMessageDialog(RegisterActivity.this, "验证码发送成功！");
			}else{
				DialogFactory.createMessageDialog(RegisterActivity.this, "验证码发送失败！");
			}
		}else if("VERIFY_IDENTIFY_CODE".equals(action)){
			PakcetResultsBean  packet= intent.getParcelableExtra("PACKET_RESULTS");
			// The dialog is closed before the timeout check so it goes away on every outcome.
			if(alertDialog!=null){
				alertDialog.cancel();
			}
			if("PACKET_RESULTS_TIMEOUT".equalsIgnoreCase(packet.getResults())){  
		 		    DialogFactory.createMessageDialog(RegisterActivity.this, "连接超时!");
	              return;
			}
			int id=(Integer)PacketQueue.getPacketResults(packet.getSessionId());
			if(id==PackageConstant.YEWU_SUCCESS){
				//验证码正确，发送注册信息
				RegisterBean registerBean =new RegisterBean();
				// Fields are re-read at reply time, and here the password goes through
				// MD5.GetMD5Code before sending, unlike the email path.
				registerBean.setUserName(StringUtils.myTrim(login_username.getText().toString()));
				registerBean.setPassword(MD5.GetMD5Code(StringUtils.myTrim(login_password.getText().toString())));
				registerBean.setYonghu(StringUtils.myTrim(yonghutxt.getText().toString()));
				SendPhoneRegisterInformationCmd  sendPhoneRegisterInformationCmd = new  SendPhoneRegisterInformationCmd(RegisterActivity.this, registerBean);
				new Thread(sendPhoneRegisterInformationCmd).start();
			}else if(id==PackageConstant.CHECK_ERROR){
				DialogFactory.createMessageDialog(RegisterActivity.this, "验证码不匹配!");
				
			}
		}else if("SEND_REG_PHONENUMBER_MESSAGE".equals(action)){
			PakcetResultsBean  packet= intent.getParcelableExtra("PACKET_RESULTS");
			if(alertDialog!=null){
				alertDialog.cancel();
			}
			if("PACKET_RESULTS_TIMEOUT".equalsIgnoreCase(packet.getResults())){   
		 		    DialogFactory.createMessageDialog(RegisterActivity.this, "连接超时!");
	              return;
			}
			int id=(Integer)PacketQueue.getPacketResults(packet.getSessionId());
			if(id==PackageConstant.YEWU_SUCCESS){
				DialogFactory.createMessageDialog(RegisterActivity.this, "手机注册成功！");
				// Leaves the screen after a successful registration.
				onBackPressed();
			}else if(id==PackageConstant.PHONE_REG_ERROR){
				DialogFactory.createMessageDialog(RegisterActivity.this, "手机注册失败！");
			}
		}else if("USER_NAME_OCCUPATION".equals(action)){
			PakcetResultsBean  packet= intent.getParcelableExtra("PACKET_RESULTS");
			if("PACKET_RESULTS_TIMEOUT".equalsIgnoreCase(packet.getResults())){  
		 		    DialogFactory.createMessageDialog(RegisterActivity.this, "连接超时!");
	              return;
			}
			int id=(Integer)PacketQueue.getPacketResults(packet.getSessionId());
			// Success means the email is free, so nothing is shown.
			if(id==PackageConstant.YEWU_SUCCESS){
			
	    	}else if(id==PackageConstant.EMAIL_ERROR){
				login_username.requestFocus();
				DialogFactory.createMessageDialog(RegisterActivity.this, "邮箱被占用!");
			}
	      }else if("SEND_REG_EMAIL_MESSAGE".equals(action)){
	  		PakcetResultsBean  packet= intent.getParcelableExtra("PACKET_RESULTS");
	  		if(alertDialog!=null){
	  			alertDialog.cancel();
	  		}
	  		if("PACKET_RESULTS_TIMEOUT".equalsIgnoreCase(packet.getResults())){  
	  			
	  		  DialogFactory.createMessageDialog(RegisterActivity.this, "请求超时!");
	  		  return;
	  		}
	  		int id=(Integer)PacketQueue.getPacketResults(packet.getSessionId());
	  		// Any code other than YEWU_SUCCESS counts as failure here, while the phone branch
	  		// reacts only to PHONE_REG_ERROR.
	  		if(id==PackageConstant.YEWU_SUCCESS){
	  			DialogFactory.createMessageDialog(RegisterActivity.this, "邮箱注册成功!");
	  			onBackPressed();
	  		}else{
	  			DialogFactory.createMessageDialog(RegisterActivity.this, "邮箱注册失败!");
	  		}
	  	}else if("USERNAME_OCCUPATION".equals(action)){
	  		PakcetResultsBean  packet= intent.getParcelableExtra("PACKET_RESULTS");
			// A timeout here is silent and keeps the previous isUser value.
			if("PACKET_RESULTS_TIMEOUT".equalsIgnoreCase(packet.getResults())){   
	              return;
			}
			int id=(Integer)PacketQueue.getPacketResults(packet.getSessionId());
	  		if(id==PackageConstant.USER_ERROR){
	  			DialogFactory.createMessageDialog(RegisterActivity.this, "用户名被占用!"); 
	  			 isUser=true;
	  			yonghutxt.requestFocus();
	  		}else{
	  			isUser=false;
	  		}
	  	}
			
		}
	}
	/**
	 * Sends one tick per second through handler: time 60 after the first second, down to 0 after
	 * about 61 seconds, then 61 to re-enable the button.
	 */
	class showTimeThread extends Thread {

		 int time = 60;

		@Override
		public void run() {
			while (true) {
				Message msg = Message.obtain();
				msg.what = 0;
				try {
					// An interrupt is only logged; the loop goes on and still counts down.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				msg.obj = time;
				handler.sendMessage(msg);
				// Checked after sending, so 0 is shown briefly before the reset message.
				if (time == 0) {
					// 倒计时结束，恢复获取验证码按钮
					Message reset = Message.obtain();
					reset.what = 0;
					reset.obj = 61;
					handler.sendMessage(reset);
					break;
				}
				time--;
			}
		}
	}


	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the single registration in onStart.
		if(myBroadcast != null){
			unregisterReceiver(myBroadcast);
		}
	}
		
}
