/*
 * Shows the connected network, measures download speed while the screen is visible, and can send a
 * sharing record with a chosen mode. On resume, a background thread downloads a test file into a
 * shared NetWorkSpeedInfo. Meanwhile StartSpeedThread polls that object each second and posts to
 * handler, which updates the text and rotates the needle. The volatile temFalg links them:
 * onPostResume sets it, and onPause or a failed download clears it. When the passed bean has a
 * device MAC, a mode dialog's confirm button starts SedSharePWThread with mHandler.
 */
package com.example.wifi_smart;

import android.app.AlertDialog;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.landerix.NetWorkSpeedInfo;
import cn.com.landerix.SharePWBean;
import cn.com.obtelix.SedSharePWThread;
import cn.com.ralsanix.Constants;
import cn.com.ralsanix.DialogFactory;
import cn.com.ralsanix.ReadFile;
import cn.com.ralsanix.StringUtils;
import cn.com.ralsanix.WifiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能:连接成功界面
 */
public class ConnectionSuccessAciivity extends BeasActivity {

	// WiFi管理类信息
	private static WifiManager wifiManager;

	// 返回按钮
	private TextView back;
	// 保存按钮
	private TextView save;
	// 试图标题
	private TextView titleShow;

	/**
	 * Mode sent with the bean; it stays HOME unless a radio button in the mode dialog changes it
	 * before confirming.
	 */
	private int falg = Constants.HOME;

	private SharePWBean shar;
	// 当前连接的WiFi名
	private TextView companion_wifi_ssid;
	// 修改wifi按钮
	private TextView chang_wifi;

	private ImageView speed_pint;
	private TextView speed_show;
	// 指针动画起始角度
	private long begin = 0;
	// 当前速度
	NetWorkSpeedInfo netWorkSpeedInfo = null;
	private AlertDialog menuDialog;// 全屏菜单对话框
	/**
	 * Needle angle of the latest animation, copied into begin so the next rotation starts where
	 * this one ended.
	 */
	private int end;
	// 获取网速的时候只需要获取到hadFinishedBytes与totalBytes就够了，剩下的用不上。
	/**
	 * 更新界面副显示网速
	 */
	private final int UPDATE_SPEED = 1;
	/**
	 * 测速完成
	 */
	private final int UPDATE_DNOE = 0;
	/**
	 * 测速失败
	 */
	private final int UPDATE_STOP = 3;
	// 通讯handler
	private Handler mHandler;

	/**
	 * 测速线程运行标识
	 */
	private volatile boolean temFalg = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conn_success_layout);
		init();
		addListener();

	}

	@Override
	public void init() {
		super.init();
		titleShow = (TextView) findViewById(R.id.title_show);
		save = (TextView) findViewById(R.id.save);
		save.setVisibility(View.INVISIBLE);
		titleShow.setText("连接成功");
		// 返回
		back = (TextView) findViewById(R.id.back);

		speed_show = (TextView) findViewById(R.id.speed_show);

		speed_pint = (ImageView) findViewById(R.id.speed_pint);

		// 连接中的WIFI名
		companion_wifi_ssid = (TextView) findViewById(R.id.show_now_ssid);
		chang_wifi = (TextView) findViewById(R.id.chang_wifi);
		// 获取共享信息
		shar = (SharePWBean) getIntent().getExtras().getSerializable(
				"shareBean");
		// The mode dialog opens only when a bean with a device MAC was passed.
		if (shar != null && shar.getDeviceMac() != null)
			openDeviceDialog();// 弹出模式选择对话框
		// 注册handler监听事件
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				// Messages with what 10 carry an Integer in obj; only the value 0 shows a dialog,
				// and other values and other what codes are ignored.
				case 10:

					int numberInt = (Integer) msg.obj;
					switch (numberInt) {
					// 网络异常
					case 0:

						DialogFactory.createMessageDialog(
								ConnectionSuccessAciivity.this, "网络异常！");
						break;

					}
					break;
				default:

					break;
				}
			}

		};
	}

	protected void onPostResume() {
		super.onPostResume();
		// Re-arms the flag that onPause cleared; otherwise StartSpeedThread would exit at once and
		// UPDATE_SPEED messages would be dropped.
		temFalg = true;
		// 获取当前已连接的WiFi名称
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		if (wifiManager.getConnectionInfo().getSSID() != null) {
			companion_wifi_ssid.setText(StringUtils.trimMao(wifiManager
					.getConnectionInfo().getSSID()));
		}
		// 测试网络
		netWorkSpeedInfo = new NetWorkSpeedInfo();
		startSpeed();
	}

	/**
	 * @Title: handler
	 * @Description: 处理UI界面测试网络速度handler
	 */
	private Handler handler = new Handler() {

		// State kept across messages: tem is the latest sample, falg (separate from the activity's
		// mode field) is the running average, and list holds the non-zero samples since the last
		// stop or finish.
		long tem = 0;
		long falg = 0;
		long numberTotal = 0;
		List<Long> list = new ArrayList<Long>();

		@Override
		public void handleMessage(Message msg) {
			int value = msg.what;
			switch (value) {

			case UPDATE_SPEED:
				if (!temFalg) {// 测速已停止
					break;
				}
				tem = netWorkSpeedInfo.speed;
				if (tem != 0) {
					list.add(tem);
				}
				Log.i("a", "********tem****" + tem + "size" + list.size());
				// The whole list is re-summed on every tick, which is why numberTotal is reset
				// afterwards. Zero samples are never added, so they do not pull the average down.
				// Example: samples 100 and 200 give 300 / 2 = 150, shown as 300 when the test
				// finishes.
				for (long numberLong : list) {
					numberTotal += numberLong;
				}
				if (list.size() > 0) {
					falg = numberTotal / list.size();
				}
				numberTotal = 0;
				speed_show.setText("正在测速,当前网速" + tem * 2 + "kb/s");
				startAnimation(tem * 2);
				break;
			case UPDATE_STOP:
				list.clear();
				speed_show.setText("测速失败,网络异常");
				break;
			case UPDATE_DNOE:
				list.clear();
				// falg keeps the last average computed during UPDATE_SPEED; clearing the list does
				// not reset it.
				speed_show.setText("测速完成,平均网速" + falg * 2 + "kb/s");
				break;

			default:

				break;
			}

		}

	};

	/**
	 * @Title: startSpeed
	 * @Description:测试网速
	 */
	private void startSpeed() {
		// 此处是网络速度监控,启动下载线程，显示网速
		if (WifiUtil.checkWIFIConnection(ConnectionSuccessAciivity.this)) {
			// ReadFile's flag prevents a second download while one is marked as running; the
			// poller below is started either way.
			if (!ReadFile.isFalg()) {// 避免多次下载
				new Thread() {
					@Override
					public void run() {
						// A null result counts as failure: polling stops and the failure text is
						// posted.
						if (ReadFile.getFileFromUrl(
								"http://apk.r1.market.hiapk.com/data/upload/apkres/2014/6_7/11/com.sqt001.ipcall_114016.apk",
								netWorkSpeedInfo) == null) {
							temFalg = false;
							handler.sendEmptyMessage(UPDATE_STOP);
						}
					}
				}.start();
			}
			StartSpeedThread starSpeed = new StartSpeedThread();
			starSpeed.start();
			netWorkSpeedInfo.hadFinishedBytes = 0;
			begin = 0;
		}

	}

	/**
	 * @ClassName: StartSpeedThread
	 * @Description: 测试网络速度线程
	 */
	class StartSpeedThread extends Thread {
		int temSp = 0;

		public void run() {
			// Polls once a second. It posts UPDATE_SPEED while bytes remain, and posts UPDATE_DNOE
			// and returns when finished equals total. If finished exceeds total, nothing is posted
			// and it keeps looping until temFalg is cleared.
			while (temFalg) {
				if (netWorkSpeedInfo.hadFinishedBytes < netWorkSpeedInfo.totalBytes) {// 下载没有完成
					handler.sendEmptyMessage(UPDATE_SPEED);
				} else if (netWorkSpeedInfo.hadFinishedBytes == netWorkSpeedInfo.totalBytes) {// 如果等于总的下载量代表下载完成。
					handler.sendEmptyMessage(UPDATE_DNOE);
					return;
				}
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * @Title: openDeviceDialog
	 * @Description: 选择模式窗口
	 */
	public void openDeviceDialog() {

		// show() comes before setContentView on the window so that the AlertDialog's own layout,
		// installed when it is first shown, does not replace the custom one.
		menuDialog = new AlertDialog.Builder(this).create();
		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.show();
		Window dialogWindow = menuDialog.getWindow();
		dialogWindow.setContentView(R.layout.wifi_model_dialog);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);// 对话框位置设置在中间；
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels; // 获取画面宽度
		lp.alpha = 1.0f;
		lp.width = screenWidth; // 设置宽度
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		RadioButton no_select = (RadioButton) dialogWindow
				.findViewById(R.id.no_select);
		RadioButton home = (RadioButton) dialogWindow.findViewById(R.id.home);
		RadioButton shangye = (RadioButton) dialogWindow
				.findViewById(R.id.shangye);

		Button positiveButton = (Button) dialogWindow
				.findViewById(R.id.positiveButton);
		no_select.setOnClickListener(itemClickListener);
		home.setOnClickListener(itemClickListener);
		shangye.setOnClickListener(itemClickListener);
		positiveButton.setOnClickListener(itemClickListener);

	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {

			// Confirm applies whichever mode was picked last and sends the bean on a new thread;
			// replies go to mHandler.
			case R.id.positiveButton:

				menuDialog.cancel();
				shar.setType(falg);
				SedSharePWThread thread = new SedSharePWThread(mHandler, shar);
				thread.start();

				break;
			case R.id.no_select:
				falg = Constants.NO_SELECT;

				break;
			case R.id.home:
				falg = Constants.HOME;

				break;
			case R.id.shangye:
				falg = Constants.SHANGYE;
				break;

			}

		}
	};

	@Override
	public void addListener() {
		super.addListener();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		chang_wifi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openActivity(WIFIConnectionActivity.class);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	protected void startAnimation(double d) {

		AnimationSet animationSet = new AnimationSet(true);

		end = getDuShu(d);

		// The pivot at (1, 1) relative to the image is its bottom-right corner, so the needle
		// swings around that point from begin to end over one second.
		RotateAnimation rotateAnimation = new RotateAnimation(begin, end,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				1f);

		rotateAnimation.setDuration(1000);
		animationSet.addAnimation(rotateAnimation);

		// 启动动画
		speed_pint.startAnimation(animationSet);
		begin = end;
	}

	/**
	 * @Title: getDuShu
	 * @Description: 根据网络速度得到度数
	 */
	public int getDuShu(double number) {
		double a = 0;
		// Piecewise map from speed to degrees, continuous at the joins: 512 gives 60, 1024 gives
		// 90, and 10240 gives 180, which is capped to 178. Faster or negative input falls to the
		// last branch and gives 178.
		if (number >= 0 && number <= 512) {
			a = number / 128 * 15;
		} else if (number > 512 && number <= 1024) {
			a = number / 256 * 15 + 30;
		} else if (number > 1024 && number <= 10240) {
			a = number / 512 * 5 + 80;
			if (a > 178) {
				a = 178;
			}

		} else {
			a = 178;

		}
		return (int) a;

	}

	/**
	 * @Title: onPause
	 * @Description: 关闭测试网络速度线程
	 */
	@Override
	protected void onPause() {
		// 停止测试网速
		handler.sendEmptyMessage(UPDATE_DNOE);
		// 停止测试网络
		ReadFile.setFalg(false);
		// Clearing the flag ends StartSpeedThread's loop and makes queued UPDATE_SPEED messages be
		// ignored; the UPDATE_DNOE posted just before shows the average and clears the samples.
		temFalg = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
