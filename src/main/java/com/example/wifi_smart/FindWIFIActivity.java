/*
 * Guides the user toward a chosen access point and joins it once the signal is strong enough. The
 * launch extras give the target SSID, its BSSID (deviceMac) and the security type. WifiUtil posts
 * scan results to mHandler, a one-second timer cycles the radar image, and showSing turns the
 * matching access point's level into a percentage. At 70% or more the password comes from
 * WifiPwDao, or from the server through GetSharePWThread. ConnectWifiThread then adds and enables
 * the network, and RefreshSsidThread polls until the device is associated; every result returns to
 * the UI as a Handler message.
 */
package com.example.wifi_smart;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.landerix.SearchSharePWListBean;
import cn.com.obtelix.GetSharePWThread;
import cn.com.ralsanix.AES;
import cn.com.ralsanix.DialogFactory;
import cn.com.ralsanix.GPRSUnit;
import cn.com.ralsanix.SysApplication;
import cn.com.ralsanix.WifiPwDao;
import cn.com.ralsanix.WifiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

//附近智能连接
public class FindWIFIActivity extends Activity{
	private TextView save;
	private TextView back;
	private TextView titleShow;
	/**智能连接的wifi*/
	private  String isSelectSsid;
	private WifiUtil wifiUtil;
	private TextView ssid_name;
	//远程连接帮助类
	private GPRSUnit gprsUnit;
	private ConnectivityManager  mCM;
	private WifiPwDao wifiDao;
	public static final int WIFI_CHECK=2;
	 /**
	  * Latest scan results; each WIFI_CHECK message clears the old list and replaces it, and
	  * showSing reads it on the main thread.
	  */
	 List<ScanResult> scanList=new ArrayList<ScanResult>();
		//加密方式
		private int passType;
		//设备mac地址
		private String deviceMac=null;
		/** 当前连接的wifi*/
		private WifiInfo currentWifiInfo;
		//显示信号强度
		private TextView singTextView;
		private ProgressBar progressBar1;
		//图片改变闹钟的提示
		private ImageView search_sing_img;
		//提示语
		private TextView state_mes;
		// 声明一个周期定时器对象
		private Timer timer=null;
		// 声明一个定时任务对象
		private TimerTask timerTask=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//显示布局
		setContentView(R.layout.find_wifi_layout);
		//初始化控件和数据
		init();
		//将当前activity存放于堆栈中
		SysApplication.getInstance().addActivity(this);//将当前activity存放于堆栈中
	}
 //初始化控件和数据
public void init(){
		//标题
		titleShow=(TextView)findViewById(R.id.title_show);
		save=(TextView) findViewById(R.id.save);
		save.setVisibility(View.INVISIBLE);
		titleShow.setText("智能连接");
		back=(TextView) findViewById(R.id.back);
		//初始化wifi数据库对象
		wifiDao=WifiPwDao.getInstance(this);
		//显示强度
		singTextView=(TextView)findViewById(R.id.TextView04);
		//显示连接wifi的名字
		ssid_name=(TextView)findViewById(R.id.ssid_name);
		//进度
		progressBar1=(ProgressBar)findViewById(R.id.progressBar1);
		//提示语
		state_mes=(TextView)findViewById(R.id.state_mes);
		//所选中的wifi名
		isSelectSsid=getIntent().getExtras().getString("ssid");
		//Mac地址
		deviceMac=getIntent().getExtras().getString("mac");
		//连接加密方式
		passType=getIntent().getExtras().getInt("type");
		//图片
		search_sing_img=(ImageView)findViewById(R.id.search_sing_img);
		//绑定
		ssid_name.setText(isSelectSsid);
		// The launching Intent must carry the ssid, mac and type extras, because they are read
		// above with no null check.
		mCM = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		//初始化gprs	
		gprsUnit=new GPRSUnit(mCM);
		//震动
		vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FindWIFIActivity.this.onBackPressed();
			}
		 
		});
		// The Handler is created on the main thread, so messages from the timers and the
		// background threads are all handled where the views may be changed.
		mHandler=new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 3:
					int falag=(Integer)msg.obj;
					switch(falag){
					case 1:
						search_sing_img.setImageResource(R.drawable.leida1);
						break;
					case 2:
						search_sing_img.setImageResource(R.drawable.leida2);
						break;
					case 3:
						search_sing_img.setImageResource(R.drawable.leida3);
						break;
					case 4:
						search_sing_img.setImageResource(R.drawable.leida4);
						break;
					default:break;
					}
					break;
				case WIFI_CHECK:
					if(scanList!=null)
						scanList.clear();
					scanList=(ArrayList<ScanResult>)msg.obj;
					showSing();
					 	 	break;
				// The map holds falg and password. A falg strictly between 0 and 0x8000 decrypts
				// the password and connects; 0 and -1 show failure texts; any other value leaves
				// the screen unchanged.
				case 11:
					@SuppressWarnings("unchecked")
					Map<String,Object> map=(Map<String,Object>)msg.obj;
					int falg=(Integer)map.get("falg");
					if(falg<0x8000&&falg>0){
						//开启一个异步任务连接wifi
						String pwString=(String)map.get("password");
						new ConnectWifiThread().execute(AES.Decrypt(pwString, "YOUR_AES_KEY_16B"));
					}else{
						if(falg==0){
							state_mes.setText("很可惜，获取WIFI密码错误或者主人已将WIFI密码更改！");
						}else if(falg==-1){
							state_mes.setText("很可惜连接失败！该热点未被共享、或者网络不通! ");
						}
					}
					break;
				// Message 4 comes from ConnectWifiThread when adding the network fails, or from
				// RefreshSsidThread when its polling runs out; message 5 comes only after a
				// verified association.
				case 4:
					//没有连接上wifi
					state_mes.setText("很可惜连接失败！该热点未被共享、或者网络不通 ! ");
					break;
				case 5:
					//说明连接上了wifi
					state_mes.setText("恭喜你，已经成功连接"+isSelectSsid);
					break;
				}
			}
	};
	//获得所有附近的wifi扫描功能
	 wifiUtil=new WifiUtil(FindWIFIActivity.this,mHandler);
	 wifiUtil.startTimer();
		startTimer();
}
/**
 * 计算和显示信号强度
 */
private void showSing(){
	if(scanList!=null){
		for (ScanResult scanResult : scanList) {
			if ( deviceMac!=null&&scanResult.BSSID!=null
					&& scanResult.BSSID.equals(deviceMac)) {
				  // RSSI becomes a percentage. A level of -45 gives 110-45 = 65%, and -30 gives
				  // 80%, which starts connecting. Anything stronger than -10 is capped at 100 and
				  // anything weaker than -110 at 0.
				  int sing = 110 - Math.abs(scanResult.level);
				  if(sing<0){
					  sing=0;
				  }else if(sing>100){
					  sing=100;
				  }
				  singTextView.setText(sing+"%");
				  progressBar1.setProgress(sing);
				  tiShi(sing);
				  // For every matching scan at 70% or more, the connection flow starts, the
				  // looping alarm stops and the phone vibrates for two seconds.
				  if(sing>=70){
					  connecionWifi();
					  alarmMusic.stop();
					  vibrator.vibrate(2000);
					  
				  }
			  }
		}
	}
}
private Handler mHandler;
MediaPlayer alarmMusic;
//震动
Vibrator vibrator; 
@Override
protected void onResume() {
	//开启闹钟提示，先释放上次的
	if(alarmMusic!=null)
		alarmMusic.release();
	// Any earlier player is released first, so each resume holds a single looping alarm; onPause
	// only stops it and onDestroy releases it.
	alarmMusic = MediaPlayer.create(this,
			R.raw.test);
	alarmMusic.setLooping(true);
	alarmMusic.start();
	super.onResume();
}
@Override
protected void onPause() {
	super.onPause();
	   alarmMusic.stop();
	
}
/**
 * 根据距离的远近给予提示
 * @param tem
 */
private void tiShi(int tem){
	// Bands are below 40, 40 to 64 and 65 to 74. At 75 or more no hint is set, and connecionWifi,
	// which runs for any value of 70 or more, writes its own status.
	if(tem<40){
		state_mes.setText("亲！你离路由太远了，请靠近路由！");
	}else if(tem>=40&&tem<65){
		state_mes.setText("亲！你离比较近了，请再靠近，马上就可以连接上wifi！");
	}else if(tem>=65&&tem<75){
		state_mes.setText("亲！就差那么一点点，马上就可以连接上wifi！");
	}
	
	
}	
	//强度已达到连接连接
	private void connecionWifi(){
		//停止wifi的扫描
		wifiUtil.stopTimer();
		state_mes.setText("检查到路由"+isSelectSsid+"正在处理，请稍等..");
   // The local database is tried first; the server is asked only when the query returns null or
   // holds no entry for deviceMac.
   if(deviceMac!=null){
	 //查询设备对应的wifi密码
		ArrayList<SearchSharePWListBean> isNowWifiPw=  wifiDao.queryAll();
		//先查询数据库
		if(isNowWifiPw==null){
			//根据设备Mac地址到服务器获取wifi密码
			getWifiPw();
		}else{
			//进入连接相应的wifi
			if(!isNowWifiPw(isNowWifiPw)){
				//根据设备Mac地址到服务器获取wifi密码
				getWifiPw();
			}
		}
		
	}
}
	/**
	 * 到服务器获取密码
	 */
	private void getWifiPw(){
		//先判断是否开启GPRS
		if(!GPRSUnit.isNetworkAvailable(this)){
		
			//开启一个异步任务
			OPenGPRSThread oPenGPRSThread=new OPenGPRSThread();
			// With no network available, mobile data is switched on in the background and the
			// server request is made from that task.
			oPenGPRSThread.execute("");
		}else{
			//开启线程获取共享密码
			new GetSharePWThread(mHandler, deviceMac).start();
		}
	}
/**
 * 是否有当前通信设备的Wifi密码
 */
private boolean isNowWifiPw(ArrayList<SearchSharePWListBean> isNowWifiPw){
	//定义falg标记
	boolean falg=false;
	  // One ConnectWifiThread starts for every entry whose MAC equals deviceMac, so duplicate rows
	  // start several attempts; the result only says whether any entry matched.
	  for (SearchSharePWListBean searchSharePWListBean : isNowWifiPw) {
		if(searchSharePWListBean.getMac().equals(deviceMac)){
			//开启一个异步任务
			new ConnectWifiThread().execute(AES.Decrypt(searchSharePWListBean.getPw(), "YOUR_AES_KEY_16B"));
			falg=true;
		}
	  }
	return falg;
}
/**
 * 开启gprs异步任务
 *
 */
class OPenGPRSThread extends AsyncTask<String, Integer, String> {
	/**
	 * 开启成功为yes，否则为null需要打开数据对话框
	 */
	String temString=null;
	@Override
	protected String doInBackground(String... arg0) {
		//开启GPRS
        gprsUnit.gprsEnable(true);
        //判断手机是否已经开启Gprs
        int grptem=0;
        // Checks up to seven times, with grptem running 0 to 6 and a one-second sleep between
        // checks. It starts GetSharePWThread as soon as a network appears; otherwise temString
        // stays null.
        while(true){
        	if(GPRSUnit.isNetworkAvailable(FindWIFIActivity.this)){
        		//开启线程获取共享密码
    			new GetSharePWThread(mHandler, deviceMac).start();
    			temString="yes";
    			break;
			}
        	if(grptem==6){
        			break;
			}else{
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        		grptem++;
        	}
        }
		return temString;
	}
      @Override
	protected void onPostExecute(String result) {
    	  // A null result means no network appeared within the wait, so the user is asked to turn
    	  // on mobile data.
    	  if(result==null){
    		  DialogFactory.println(FindWIFIActivity.this, "请打开移动数据之后再试...");
    	  }
    	  super.onPostExecute(result);
    	}
}
/**
 * 连接wifi异步任务
 *
 */
class ConnectWifiThread extends AsyncTask<String, Integer, String> {
	@Override
	protected String doInBackground(String... params) {
		//连接wifi
		String result=null;
		
				//创建连接信息
						WifiConfiguration config = wifiUtil
								.createWifiInfo(isSelectSsid,
										params[0], passType);
				      // addNetwork returns -1 on failure. With a non-empty password the config
				      // must also be non-null, while an open network needs only a valid id. The
				      // SSID is returned on success and null otherwise.
				      int networkId=wifiUtil.getWifiManager().addNetwork(config);
					if(params[0]!=null&&!params[0].equals("")){
						if (config != null&&networkId!=-1) {
							// 连接wifi
							wifiUtil.getWifiManager().enableNetwork(networkId, true);
							result=isSelectSsid;
						}
					}else if(networkId!=-1){
						wifiUtil.getWifiManager().enableNetwork(networkId, true);
						result=isSelectSsid;
					}
		return result;
	}
	@Override
	protected void onPostExecute(String result) {
		//关闭GPRS
		gprsUnit.gprsEnable(false);
		// Mobile data is turned off whatever the outcome, and hasMessages keeps a second failure
		// message from being queued while one is pending.
		if(result==null){
			if(!mHandler.hasMessages(4))
				mHandler.sendEmptyMessage(4);
		}else{
			//线程检查当前的wifi
			new RefreshSsidThread().start();
		}
		
		super.onPostExecute(result);
	}
}
public void startTimer(){
	if(timerTask==null){
		// tem cycles 1, 2, 3, 4, 1 and so on, choosing the radar frame handled under message 3.
		timerTask=new TimerTask() {
		int tem=1;
			public void run() {
                    Message message=Message.obtain();
                    message.what=3;
                    message.obj=tem;
                    mHandler.sendMessage(message);
                    	tem++;
                    	if(tem==5){
                    		tem=1;
                    	}
			}
		};
		timer=new Timer();
		// The first tick comes at once, then one every 1000 ms; the null check on timerTask keeps
		// a repeated call from scheduling a second task.
		timer.schedule(timerTask, 0, 1000);
	}
}
public void stopTimer(){
	if(timer!=null){
		timer.cancel();
		timer=null;
	}
	if(timerTask!=null){
		timerTask=null;
	 }
}
/**
 * 线程检查连接wifi
 *
 */
class RefreshSsidThread extends Thread{
	int tem=0;
	@Override
	public void run() {
		super.run();
		
		    // Reads the connection up to eleven times, one second apart. Success needs an SSID, a
		    // non-zero IP address and a BSSID equal to deviceMac.
		    while(true){
		    	currentWifiInfo=wifiUtil.getWifiManager().getConnectionInfo();
		    	if(currentWifiInfo.getSSID()!=null&&currentWifiInfo.getIpAddress()!=0
		    			&&currentWifiInfo.getBSSID()!=null&& currentWifiInfo.getBSSID().equals(deviceMac)){
		    		mHandler.sendEmptyMessage(5);
		    		return;
		    	}else{
		    		if(tem==10){
		    			break;
		    		}else{
		    			try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
		    			tem++;
		    		}
		    	}
		}
		    
		// Reached only when polling gave up, since success returns from inside the loop.
		if(tem==10){
			//没有连接上wifi
			mHandler.sendEmptyMessage(4);
		}

	}

}
@Override
protected void onDestroy() {
	super.onDestroy();
	wifiUtil.stopTimer();
	stopTimer();
	alarmMusic.release();
	FindWIFIActivity.this.finish();
}
}
