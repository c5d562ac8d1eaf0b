/*
 * Shows nearby Wi-Fi access points and lets the user connect to them. It also fetches or shares
 * their passwords through a remote service, and a slide-out side menu leads to other screens. Scan
 * results arrive as handler messages and are merged with saved configurations and the cached
 * shared-password list in wifiDao to build WifiBean rows; tapping a row opens a bottom dialog
 * chosen by that row's falg. The current selection lives in shared fields (isSelectSSid,
 * deviceMac, passType, wifiLeave, shareType, isShare, isRead) that every dialog and
 * ConnectWifiThread read, so a row tap must set them before any connect starts. Background lookups
 * post their results back to mHandler, and when no data network exists OPenGPRSThread switches
 * mobile data on for the lookup and off afterwards. A broadcast receiver keeps the header text and
 * list visibility in step with the Wi-Fi radio and the connection state.
 */
package com.example.wifi_smart;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.com.landerix.SearchSharePWListBean;
import cn.com.landerix.SharePWBean;
import cn.com.landerix.WifiBean;
import cn.com.lg_wifi.MyAdapter;
import cn.com.obtelix.GetSharePWThread;
import cn.com.obtelix.SearchSharePWListThread;
import cn.com.ralsanix.AES;
import cn.com.ralsanix.CheckUpdateService;
import cn.com.ralsanix.Config;
import cn.com.ralsanix.Constants;
import cn.com.ralsanix.DialogFactory;
import cn.com.ralsanix.GPRSUnit;
import cn.com.ralsanix.StringUtils;
import cn.com.ralsanix.SysApplication;
import cn.com.ralsanix.WifiPwDao;
import cn.com.ralsanix.WifiUtil;
import cn.com.prirarel.ConnectionWifiDialog;
import cn.com.prirarel.SharePreferenceUtil;
import cn.com.prirarel.ShareWifiDialog;

import com.example.wifi_smart.login.LoginAciivity;
import com.slidingmenu.lib.SlidingMenu;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WIFIConnectionActivity extends BeasActivity{
	
	private Button wifiListButton;
	
	private ConnectivityManager mCM;	
	
	/**
	 * Latest scan results, replaced wholesale by each WIFI_CHECK message; seachWifi iterates it
	 * inside a block synchronized on the activity.
	 */
	List <ScanResult> scanList=new ArrayList<ScanResult>();	

	MyAdapter adapter;	
	
	private ListView lv;
	
	private RelativeLayout kljdw;	
	
	private TextView wifi_result_textview;	

	private TextView show_now_ssid;	

	private TextView userShow;	
	
	/**
	 * BSSIDs of the last scan, rebuilt by every seachWifi call and handed to
	 * SearchSharePWListThread, including the one OPenGPRSThread starts later from this field.
	 */
	public ArrayList<String> macList;
	
	/**
	 * True when the tapped row already has a saved configuration; only then does the connect
	 * button of the saved-network dialog call connectConfiguration.
	 */
	private boolean isRead;	
	
	/**
	 * SSID of the tapped row, or of the network chosen for auto-connect; ConnectWifiThread, the
	 * dialogs and the share bundle all read it.
	 */
	private String isSelectSSid;	
	
	private RelativeLayout wifi_gone;
	
	private RelativeLayout wifi_list;
	
	private ToggleButton isOenWfi;			
	
	private ToggleButton backup;
	
	/**
	 * BSSID paired with isSelectSSid; it keys the shared-password request and the cache match in
	 * isNowWifiPw.
	 */
	private String deviceMac;	
	
	/**
	 * Cached shared-password entries from wifiDao, re-read for every row built in
	 * addDateForListView and before each cache lookup.
	 */
	private ArrayList<SearchSharePWListBean> isNowWifiPw;	
	
	private ToggleButton auto_connection;		
	
	private LinearLayout is_connection_show;	
	
	Vibrator vibrator;
	
	private LinearLayout menuButton;
	
	private ImageView login_and_reg;  
	
	private WifiUtil wifiUtil;
	
	/**
	 * Registered in showTitle and unregistered in onDestroy.
	 */
	WifiBroad wifiReceiver;
	
	/**
	 * Current wait dialog; handleMessage cancels it before handling any message, so every
	 * background result closes it.
	 */
	private AlertDialog alertDialog;
	
	private SlidingMenu menu;	
	
	private LinearLayout frieds_install;		
	
	private LinearLayout quick_guide;
	
	private LinearLayout version; 	
	
	/**
	 * Signal level of the tapped row, passed on to createPWDialog.
	 */
	private int wifiLeave;
	
	/**
	 * Encryption class from getType: 3 for WPA, 2 for WEP, 1 otherwise; passed to createWifiInfo
	 * and to FindWIFIActivity.
	 */
	private int passType;
	
	/**
	 * Share kind of the tapped row from the cached list; it is compared with Constants.HOME and
	 * Constants.SHANGYE to choose which connect button the unsaved-network dialog shows.
	 */
	private int shareType;
	
	 /**
	  * Raw capabilities string of the tapped row.
	  */
	 private String type;
	 
	 /**
	  * Guard for auto-connect. It is set when an automatic attempt starts and cleared when the
	  * password result arrives, when the mobile-data lookup gives up, or when the password was
	  * already cached, so no new automatic attempt starts while one is pending.
	  */
	 private boolean isNoGetPw=false;
	 
	 /**
	  * Set when a connect attempt fails.
	  */
	 private boolean isError=false;
	 
	 /**
	  * True when the tapped row's BSSID is in the cached shared-password list; it hides the share
	  * buttons in the connected-network dialog.
	  */
	 private boolean isShare=false;
	
	private WifiPwDao wifiDao;
	
	private WifiInfo currentWifiInfo;
	
	/**
	 * Result of the last Config.pingHost run; a ping starts on each connect event, and the result
	 * is copied onto the connected row.
	 */
	private boolean isIntent=false;	
	
	/**
	 * Handler code for a message whose obj is the scan list.
	 */
	public static final int WIFI_CHECK = 2;
	
	/**
	 * Bottom dialog shared by the three row dialogs; itemsOnClick cancels whichever one was shown
	 * last.
	 */
	AlertDialog menuDialog;
	
	/**
	 * Password the user typed for the selected network. Message 4 packages it for sharing once the
	 * connection comes up, then clears it so a later connect event does not reuse it.
	 */
	String wifiPwString;
	
	private GPRSUnit gprsUnit;
	
	/**
	 * Time of the last back press that showed the exit hint; it starts at zero, so the first press
	 * always shows the hint.
	 */
	private long firstClick;
	
	private Handler mHandler;
	
	View rootView;
	
	/**
	 * Stays 1 until the first scan list is shown; addDateForListView then runs seachWifi once and
	 * sets it to 2.
	 */
	int tem=1;
	
   @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		wifiDao=WifiPwDao.getInstance(WIFIConnectionActivity.this);
		CheckUpdateService checkUpdateService=new CheckUpdateService(this);  //检测更新
		checkUpdateService.checkUpdateInfo();
		// init must run before addOnclick, which attaches listeners to the views init looks up.
		init(); 		
		addOnclick();
		// Registers the activity with SysApplication, whose exit is called on a double back press.
		SysApplication.getInstance().addActivity(this);
	}

	/**
	 * Builds the side menu, finds the views and restores the two toggles from saved preferences.
	 * It then creates mHandler before WifiUtil, which is handed that handler, and finally
	 * registers the Wi-Fi receiver.
	 */
	@Override
	public void init() {      
	     menu = new SlidingMenu(this);  //创建滑动菜单对象     
	     menu.setMode(SlidingMenu.LEFT);   //设置菜单从左侧滑出
	     menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	     menu.setShadowWidthRes(R.dimen.shadow_width);
	     menu.setShadowDrawable(R.drawable.shadow);
	     menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);  //设置主页的剩余凸出宽度
	     DisplayMetrics dm=new DisplayMetrics();
	     is_connection_show=(LinearLayout) findViewById(R.id.is_connection_show);
	     kljdw=(RelativeLayout) findViewById(R.id.lljdw);
	     getWindowManager().getDefaultDisplay().getMetrics(dm);
	     int screenWidth=dm.widthPixels;	      
	     // The menu takes two thirds of the screen width; for example, 1080 px gives 1080 - 360 =
	     // 720 px.
	     menu.setBehindWidth(screenWidth-screenWidth/3);
	     menu.setFadeDegree(0.65f);
	     menu.attachToActivity(this,SlidingMenu.SLIDING_CONTENT);
	     menu.setMenu(R.layout.main_left);
	     frieds_install=(LinearLayout) findViewById(R.id.frieds_install);
	     quick_guide=(LinearLayout) findViewById(R.id.quick_guide);
	     version=(LinearLayout) findViewById(R.id.version);
	     mCM = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);	
	     gprsUnit=new GPRSUnit(mCM);
	     lv = (ListView) findViewById(R.id.wifiItemListView);
	     wifi_result_textview=(TextView) findViewById(R.id.connection_state);
	     show_now_ssid=(TextView) findViewById(R.id.show_now_ssid);	 
	     wifiListButton=(Button) findViewById(R.id.getWifiList);	    
	     wifi_list=(RelativeLayout) findViewById(R.id.wifi_list);
	     isOenWfi=(ToggleButton) findViewById(R.id.cb_open_wifi);
	     wifi_gone=(RelativeLayout) findViewById(R.id.wifi_gone);	
	     backup=(ToggleButton) findViewById(R.id.backup);
	     auto_connection=(ToggleButton) findViewById(R.id.auto_connection);
	     userShow=(TextView) findViewById(R.id.login_name_show);	
	     // Both toggles start from the stored preferences, and their click listeners write the
	     // values back.
	     if(SharePreferenceUtil.getInstance(this).isAutoConnection()){
	    	 auto_connection.setChecked(true);
	     }else{
	    	 auto_connection.setChecked(false);
	     }
	     if(SharePreferenceUtil.getInstance(this).isBackup()){
	    	 backup.setChecked(true);
	     }else{
	    	 backup.setChecked(false);
	     }
	     login_and_reg=(ImageView) findViewById(R.id.login_and_reg);
	     vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);	 
	     menuButton=(LinearLayout) findViewById(R.id.menuButton);	   
	   	/***************消息处理****************/
	     mHandler=new Handler(){
		    // Every message first closes the pending wait dialog and is then routed by its what
		    // code.
		    public void handleMessage(Message msg) {   
		    	if(alertDialog!=null){
		    		alertDialog.cancel();
		    	}  
		    	switch (msg.what) {	
		    	// Sent by ConnectWifiThread when no network could be added or enabled.
		    	case 1:
					DialogFactory.createMessageDialog(WIFIConnectionActivity.this, "连接失败!");
					isError=true;
					break;
				// Clears the old list before taking the new one; the rows are then rebuilt from
				// it.
				case WIFI_CHECK:					
					if(scanList!=null){
						scanList.clear();
					}					
					scanList=(ArrayList<ScanResult>)msg.obj;
					addDateForListView();
					break;
				// Sent by the receiver each time a Wi-Fi connection comes up.
				case 4:
					// The ping runs on its own thread because handleMessage runs on the main
					// thread; isIntent is written when the ping finishes.
					new Thread(new Runnable() {						
						@Override
						public void run() {
							isIntent=Config.pingHost();
						}
					}).start();
					SharePWBean shar=new SharePWBean();
					Bundle bundle=new Bundle();
					// The share bean is filled only after the user has typed a password for the
					// selected network; otherwise an empty bean is passed on.
					if(deviceMac!=null&&isSelectSSid!=null&&wifiPwString!=null){					
						shar.setDeviceMac(deviceMac);
						shar.setDeviecSsid(isSelectSSid);
						shar.setDevicePW(AES.Encrypt(wifiPwString,"YOUR_AES_KEY_16B"));
						// Cleared so the next connect event does not share the same password
						// again.
						wifiPwString=null;
					}					
					bundle.putSerializable("shareBean", shar);	
					// Opens the success screen two seconds later rather than at once.
					mHandler.postDelayed(new Runnable() {						
						@Override
						public void run() {
							openActivity(ConnectionSuccessAciivity.class,bundle);	
						}
					}, 2000);						
					break; 
				// Result of a single password request. falg values from 1 to 0x7FFF mean success:
				// for example, 5 decrypts the returned password and connects. A value of 0 means
				// no password was found, while 0x8000 or any negative value means a network error,
				// after which the scan timer restarts.
				case 11:
					Map<String,Object>Lmap=(Map<String, Object>) msg.obj;
					int tem=(Integer) Lmap.get("falg");
					// Clears the auto-connect guard whatever the outcome.
					isNoGetPw=false;
					if(tem>=0x8000||tem<=0){
						if(tem==0){
							DialogFactory.createMessageDialog(WIFIConnectionActivity.this, "获取密码失败 ! ");
						}else{
							DialogFactory.createMessageDialog(WIFIConnectionActivity.this, "连接失败,网络异常 ! ");
							wifiUtil.startTimer();
						}						
					}else{
						String pwString=(String) Lmap.get("password");						
						new ConnectWifiThread().execute(AES.Decrypt(pwString, "YOUR_AES_KEY_16B"));
					}					
					break;
				// Result of the list search started by seachWifi; on success the whole cache is
				// replaced, so entries missing from the new list are dropped.
				case 12:
					Map<String,Object>map1=(Map<String, Object>) msg.obj;
					int falg=(Integer) map1.get("falg");
					if(falg>=0x8000||falg<=0){
						if(falg==0){
							DialogFactory.createMessageDialog(WIFIConnectionActivity.this, "没有查询到可以智能连接的热点! ");
						}else{
							DialogFactory.createMessageDialog(WIFIConnectionActivity.this, "查询失败! ");
						}
					}else{
						wifiDao.removeAll(); 
						wifiDao.add((ArrayList<SearchSharePWListBean>) map1.get("list"));
					}
					break;
				default:
					break;
				}
		   }
		 };
	     // Built after mHandler exists because WifiUtil is handed that handler.
	     wifiUtil=new WifiUtil(this,mHandler);
	     showTitle();  //显示标题内容
	}
	
	/*************显示标题内容******************/
	public void showTitle(){
		// Registers the receiver for signal, network and radio-state changes and takes the current
		// connection info.
		wifiReceiver = new WifiBroad();
        IntentFilter filter = new IntentFilter();        
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);  
        registerReceiver(wifiReceiver, filter);  
        currentWifiInfo = wifiUtil.getWifiManager().getConnectionInfo();
	}
	
	/*******************添加监听****************************/
	public void addOnclick(){	  
		// Switching the radio on also starts the scan timer; switching it off stops the timer
		// before the radio.
		isOenWfi.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {	
				TCAgent.onEvent(WIFIConnectionActivity.this, "WiFi开关", SharePreferenceUtil.getInstance(WIFIConnectionActivity.this).getName());
				if(isOenWfi.isChecked()){
					wifiUtil.openWifi();	
					wifiUtil.startTimer();
				}else{
					wifiUtil.stopTimer();
					wifiUtil.closeWifi();
				}						
			}
		});  
		// Copies the row's fields into the shared selection fields, then picks a dialog from the
		// row's falg. A falg of 1 gets the connected-network dialog, and 3, or 2 with a saved
		// configuration, gets the saved-network dialog. All other rows get the unsaved dialog,
		// unless the capabilities are empty or exactly [ESS]; such a row connects at once with an
		// empty password.
		lv.setOnItemClickListener(new OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {	
				type=adapter.getItemById(position).getPassType();
				isSelectSSid=adapter.getItemById(position).getSsid();
				deviceMac=adapter.getItemById(position).getDeviceMac();
				isRead=adapter.getItemById(position).isRead();
				wifiLeave=adapter.getItemById(position).getLeave();
				isShare=adapter.getItemById(position).isGetPw();
				shareType=adapter.getItemById(position).getGetPwType();	
				// getType runs before any dialog so that passType matches this row.
				getType(type);
				String temFalg=adapter.getItemById(position).getFalg();		
				if(temFalg.equals("1")||(temFalg.equals("2")&&adapter.getItemById(position).isSelect())){
					createNowConnectionDialog();
				}else if(temFalg.equals("3")||(temFalg.equals("2")&&adapter.getItemById(position).isRead())){
					createIsSaveNoconnceionDialog();
				}else{
					if(adapter.getItemById(position).getPassType()!=null&&adapter.getItemById(position).getPassType().length()>0&&!adapter.getItemById(position).getPassType().equals("[ESS]")){
						createIsNoSaveNoconnceionDialog();						
					}else{
						new ConnectWifiThread().execute("");
					}					
				}		
			}
		});
		wifiListButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(WIFIConnectionActivity.this, "搜索可智能连接的WiFi", SharePreferenceUtil.getInstance(WIFIConnectionActivity.this).getName());
				// handleMessage closes this wait dialog when the search result comes in.
				alertDialog=DialogFactory.createWaitDialog(WIFIConnectionActivity.this, "正在查询，请稍等....");
				seachWifi();				
			}
		});		
		menuButton.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				menu.toggle();				
			}
		});
		backup.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View arg0) { 
				TCAgent.onEvent(WIFIConnectionActivity.this, "自动备份", SharePreferenceUtil.getInstance(WIFIConnectionActivity.this).getName());
				if(backup.isChecked()){
					SharePreferenceUtil.getInstance(WIFIConnectionActivity.this).setBackup(true);
				}else{
					SharePreferenceUtil.getInstance(WIFIConnectionActivity.this).setBackup(false);
				}				
			}	
		});
		auto_connection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TCAgent.onEvent(WIFIConnectionActivity.this, "自动接入功能", SharePreferenceUtil.getInstance(WIFIConnectionActivity.this).getName());
				if(auto_connection.isChecked()){
					SharePreferenceUtil.getInstance(WIFIConnectionActivity.this).setAutoConnection(true);
				}else{
					SharePreferenceUtil.getInstance(WIFIConnectionActivity.this).setAutoConnection(false);
				}	
			}
		});
		login_and_reg.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View arg0) { 
				openActivity(LoginAciivity.class);	
			}	
		});	
		// Opens the success screen with an empty share bean, but only while Wi-Fi is connected.
		is_connection_show.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				if(WifiUtil.checkWIFIConnection(WIFIConnectionActivity.this)){
					SharePWBean shar=new SharePWBean();
					Bundle bundle=new Bundle();
					bundle.putSerializable("shareBean", shar);	
					openActivity(ConnectionSuccessAciivity.class,bundle);	
				}
			}	
		});
			
		/**************************左侧menu****************************/
		
		frieds_install.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View arg0) {		
				TCAgent.onEvent(WIFIConnectionActivity.this, "给朋友安装", SharePreferenceUtil.getInstance(WIFIConnectionActivity.this).getName());
				openActivity(FirendsInstallAciivity.class);					
			}	
		});
		version.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View arg0) {	
				TCAgent.onEvent(WIFIConnectionActivity.this, "版本和反馈", SharePreferenceUtil.getInstance(WIFIConnectionActivity.this).getName());
				openActivity(AppVersionAciivity.class);				
			}
		});
		quick_guide.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {				
				TCAgent.onEvent(WIFIConnectionActivity.this, "发现", SharePreferenceUtil.getInstance(WIFIConnectionActivity.this).getName());
				openActivity(FindAppAciivity.class);				
			}
		});
			
		/*****************初始化lisview数据***************************/
		lv.setOnCreateContextMenuListener(this);
		// The adapter is created here, so rows can only be added once addOnclick has run.
		adapter = new MyAdapter(this);
        lv.setAdapter(adapter);
	}
	
	/**
	 * Collects the BSSIDs of the last scan and asks the remote service which of them have shared
	 * passwords; the answer comes back as message 12. With no data network it goes through
	 * OPenGPRSThread with the marker "1"; otherwise it starts SearchSharePWListThread directly.
	 * With an empty or missing scan list it only shows a message.
	 */
	private void seachWifi(){		
		macList = new ArrayList<String>();	
		synchronized (WIFIConnectionActivity.this) {	
			if(scanList!=null&&scanList.size()>0){				
				for (ScanResult scanResult : scanList) {					
					macList.add(scanResult.BSSID);
				}			
				if(!GPRSUnit.isNetworkAvailable(this)){
					new OPenGPRSThread().execute("1");
				}else{
					new SearchSharePWListThread(mHandler, macList).start();
				}			
			}else{
				DialogFactory.createMessageDialog(this, "附近没有热点可查询！");
				return;
			}
		}	
	}
	
	/***************点击手机连接wifi后的列表弹出对话框**********************/
	
	public void createNowConnectionDialog(){
		// Full-width bottom sheet for the connected network, offering disconnect, cancel and two
		// share buttons; the share buttons are hidden when the network already has a shared
		// password.
		menuDialog = new AlertDialog.Builder(this).create();	
		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.show();
		Window dialogWindow = menuDialog.getWindow();
		dialogWindow.setContentView(R.layout.now_wifi_dialog);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();		
		dialogWindow.setGravity(Gravity.BOTTOM);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		lp.alpha = 1.0f;
		lp.width = screenWidth; 
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.AnimBottom);	
		Button home=(Button) dialogWindow.findViewById(R.id.home_share);
		Button shangye=(Button) dialogWindow.findViewById(R.id.shangye_share);
		Button cancle=(Button) dialogWindow.findViewById(R.id.btn_cancel);
		Button brack_wifi=(Button) dialogWindow.findViewById(R.id.brack_wifi);
		if(isShare){
			shangye.setVisibility(View.GONE);
			home.setVisibility(View.GONE);
		}else{
			shangye.setVisibility(View.VISIBLE);
			home.setVisibility(View.VISIBLE);
		}
		shangye.setOnClickListener(itemsOnClick);
		home.setOnClickListener(itemsOnClick);
		cancle.setOnClickListener(itemsOnClick);
		brack_wifi.setOnClickListener(itemsOnClick);
	}
	
	/**********已保存的没有进行网络连接的列表对话框**********/
	public void createIsSaveNoconnceionDialog(){
		// Full-width bottom sheet for a network with a saved configuration: connect with it,
		// forget it, or cancel.
		menuDialog = new AlertDialog.Builder(this).create();	
		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.show();
		Window dialogWindow = menuDialog.getWindow();
		dialogWindow.setContentView(R.layout.device_longclick_dialog);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();		 
		dialogWindow.setGravity(Gravity.BOTTOM);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		lp.alpha =1.0f;
		lp.width = screenWidth; 
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.AnimBottom);	
		Button conn_wifi=(Button) dialogWindow.findViewById(R.id.connection_wifi);
		Button forget_wifi=(Button) dialogWindow.findViewById(R.id.forget_wifi);
		Button cancle=(Button) dialogWindow.findViewById(R.id.btn_cancel);
		conn_wifi.setOnClickListener(itemsOnClick);
		forget_wifi.setOnClickListener(itemsOnClick);
		cancle.setOnClickListener(itemsOnClick);
	}	
	
	/******************添加listview数据*****************************/
	public void addDateForListView(){
		// Rebuilds every row from scanList. Each row starts as falg 3 if a saved configuration
		// exists for its SSID, else 4. The connected BSSID overrides this with 1, and a BSSID
		// found in the cached shared-password list turns any value other than 1 into 2 and records
		// the share type.
		adapter.removeAll();
		if(tem==1){
			seachWifi();  //显示数据时先到获取可以免费连接的列表
			tem=2;
		}
		currentWifiInfo=wifiUtil.getWifiManager().getConnectionInfo();
		if (scanList != null) {				
			for (ScanResult scanResult : scanList) {          	 
				// Networks with an empty SSID get no row.
				if (scanResult.SSID != null&&!scanResult.SSID.equals("")) {
					WifiBean wifiBean=new WifiBean();
					wifiBean.setLeave(scanResult.level);
					wifiBean.setPassType(scanResult.capabilities);
					wifiBean.setSsid(scanResult.SSID);
					wifiBean.setDeviceMac(scanResult.BSSID);
					isNowWifiPw=wifiDao.queryAll();					
					if(wifiUtil.isExsits(scanResult.SSID)!=null){
						wifiBean.setRead(true);
						wifiBean.setFalg("3");
					}else{
						wifiBean.setFalg("4");
					}
					// A row counts as connected only when Wi-Fi is connected and its BSSID matches
					// the current connection.
					if(WifiUtil.checkWIFIConnection(this)&&currentWifiInfo.getBSSID()!=null&&currentWifiInfo.getBSSID().equals(scanResult.BSSID)){
						wifiBean.setIntent(isIntent);
						wifiBean.setSelect(true);
						wifiBean.setFalg("1");
					}					
					// Auto-connect applies to a strong signal: -40 dBm qualifies since 40 < 45,
					// but -60 does not. It also requires Wi-Fi to be disconnected, the preference
					// on and no attempt pending. It then uses the cached password if the BSSID is
					// there, else fetches one, turning on mobile data first when no network is
					// available.
					if(Math.abs(scanResult.level)<45&&!WifiUtil.checkWIFIConnection(this)&&SharePreferenceUtil.getInstance(this).isAutoConnection()&&!isNoGetPw){
						alertDialog=DialogFactory.createWaitDialog(this, "检查到"+scanResult.SSID+",正在连接...");
						vibrator.vibrate(50);
						isNoGetPw=true;
						getType(scanResult.capabilities);
						isSelectSSid=scanResult.SSID;
						deviceMac=scanResult.BSSID;		
						// When the cache holds this BSSID, isNowWifiPw has already started the
						// connection, so the guard is cleared at once.
						if(isNowWifiPw!=null){
							if(!isNowWifiPw(isNowWifiPw)){								
								if(!GPRSUnit.isNetworkAvailable(this)){
									new OPenGPRSThread().execute(deviceMac);
								}else{
									new GetSharePWThread(mHandler, deviceMac).start(); 
								}								
							}else{
								isNoGetPw=false;
							}
						}else{
							if(!GPRSUnit.isNetworkAvailable(this)){
								new OPenGPRSThread().execute(deviceMac);
							}else{
								new GetSharePWThread(mHandler, deviceMac).start(); 
							}
						}
					}					
					if(isNowWifiPw!=null&&isNowWifiPw.size()>0){
						for (SearchSharePWListBean searchSharePWListBean : isNowWifiPw) {							
							if(searchSharePWListBean.getMac().equals(scanResult.BSSID)){	  
								if(!wifiBean.getFalg().equals("1")){
									wifiBean.setFalg("2");
								}
								wifiBean.setGetPw(true);
								wifiBean.setGetPwType(searchSharePWListBean.getType());
							}
						}					
					}
					adapter.addItem(wifiBean);
				}
			}
		}	
		// The list is redrawn once, after all rows are added.
		adapter.notifyDataSetChanged();
	}	
	
	/**
	 * Maps a capabilities string to passType. For example, "[WPA2-PSK-CCMP][ESS]" has "WPA" at
	 * index 1, so it gives 3, while "[ESS]" gives 1; only a match after index 0 counts.
	 */
	public void getType(String type){
		if(type.indexOf("WPA")>0){
			passType=3;
		}else if(type.indexOf("WEP")>0){
			passType=2;
		}else{
			passType=1;
		}
	}	
	
	/**
	 * Looks for deviceMac in the cached list. On a match it starts a connection with the decrypted
	 * password as a side effect; it returns whether a match was found.
	 */
	private boolean isNowWifiPw(ArrayList<SearchSharePWListBean> isNowWifiPw){
		boolean falg=false;
		for (SearchSharePWListBean searchSharePWListBean : isNowWifiPw) {			
			if(searchSharePWListBean.getMac().equals(deviceMac)){						
				new ConnectWifiThread().execute(AES.Decrypt(searchSharePWListBean.getPw(), "YOUR_AES_KEY_16B"));
				falg=true;
				break;
			}
		}
		return falg;
	}	
	
	/**
	 * Shared click handler for the buttons of the connected and saved-network dialogs; each branch
	 * acts on isSelectSSid and then closes menuDialog.
	 */
	private OnClickListener itemsOnClick=new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.connection_wifi:
				if(isRead){
					wifiUtil.connectConfiguration(isSelectSSid);
				}
				menuDialog.cancel();
				break;
			case R.id.forget_wifi:
				wifiUtil.forGetPw(isSelectSSid);
				menuDialog.cancel();
				break;
			case R.id.btn_cancel:	
				menuDialog.cancel();
				break;	
			case R.id.brack_wifi:	
				wifiUtil.breakWifi(isSelectSSid);
				menuDialog.cancel();
				break;		
			case R.id.home_share:	
				createShareDialog(Constants.HOME);  
				menuDialog.cancel();
				break;	
			case R.id.shangye_share:	
				createShareDialog(Constants.SHANGYE);  
				menuDialog.cancel();
				break;	
			default:
				break;
			}
		}
	}; 

	/********************家庭版和商业版的分享连接对话框*******************/
	public void createShareDialog(int type){
		// Asks for the password to share, labelled by type. On confirm it disconnects from the
		// selected network and reconnects with the typed password, which stays in wifiPwString so
		// message 4 can package it.
		ShareWifiDialog.Builder builder=new ShareWifiDialog.Builder(this);
		builder.setTitle(isSelectSSid);
		if(type==Constants.HOME){
			builder.setType("家庭用户");
			builder.setMessage("注：家庭用户,靠近连接网络!");
		}else{
			builder.setType("商业用户");
			builder.setMessage("注：商业用户,进入连接网络!");
		}		
		builder.setPositiveButton("连接", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {	
				wifiPwString=builder.getWriterMessage();	
				wifiUtil.breakWifi(isSelectSSid);
				new ConnectWifiThread().execute(wifiPwString);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();		
	}	
	
	/**********************未保存的列表弹出对话框*****************************/
	public void createIsNoSaveNoconnceionDialog(){
		// Full-width bottom sheet for a network without a saved configuration. Home or unknown
		// share types show the smart-connect button and SHANGYE shows the plain connect button;
		// typing a password is always offered.
		menuDialog = new AlertDialog.Builder(this).create();	
		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.show();
		Window dialogWindow = menuDialog.getWindow();
		dialogWindow.setContentView(R.layout.is_no_save_dialog);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		lp.alpha =1.0f;
		lp.width = screenWidth; 
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.AnimBottom);
		Button conn_wifi=(Button) dialogWindow.findViewById(R.id.no_connection_wifi);
		Button smart_conn=(Button) dialogWindow.findViewById(R.id.no_smart_connection);
		Button cancle=(Button) dialogWindow.findViewById(R.id.no_btn_cancel);
		Button input_pw_conn=(Button) dialogWindow.findViewById(R.id.input_pw_conn);
		if(shareType==Constants.HOME){
			conn_wifi.setVisibility(View.GONE);
			smart_conn.setVisibility(View.VISIBLE);
		}else if(shareType==Constants.SHANGYE){
			smart_conn.setVisibility(View.GONE);
			conn_wifi.setVisibility(View.VISIBLE);
		}else{
			conn_wifi.setVisibility(View.GONE);
			smart_conn.setVisibility(View.VISIBLE);
		}
		conn_wifi.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View arg0) {	
				// For a SHANGYE share the cached password is tried first, and the password dialog
				// opens only when none is found. A HOME share only shows a message, and an
				// unshared network goes straight to the password dialog.
				if(isShare){
					if(shareType==Constants.SHANGYE){
						isNowWifiPw=wifiDao.queryAll();
						if(isNowWifiPw!=null){
							if(!isNowWifiPw(isNowWifiPw)){
								createPWDialog(type, wifiLeave,"1");
							}
						}
					}else if(shareType==Constants.HOME){
						DialogFactory.createMessageDialog(WIFIConnectionActivity.this, "该热点为家庭用户，需要靠近才能连接！");
					}					
				}else{
					createPWDialog(type, wifiLeave,"1");
				}
				menuDialog.cancel(); 
			}	
		});	
		smart_conn.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View arg0) {	
				toFindWifi();
				menuDialog.cancel();
			}
		});		
		cancle.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View arg0) {	
				menuDialog.cancel();
			}
		});
		input_pw_conn.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View arg0) {	
				createPWDialog(type, wifiLeave,"1");
				menuDialog.cancel();
			}
		});
	}
	
	/**
	 * Hands the selection to FindWIFIActivity through the ssid, mac and type extras.
	 */
	private void toFindWifi(){
		Intent intent = new Intent();
		intent.setClass(this,FindWIFIActivity.class);		
		intent.putExtra("ssid", isSelectSSid);  
		intent.putExtra("mac", deviceMac);  
		intent.putExtra("type", passType);  
		startActivity(intent);
	}
	
	
	/**
	 * Asks for a password and connects the selected network with it; the password is kept in
	 * wifiPwString so it can be shared once connected.
	 */
	public void createPWDialog(String pwType,int leave,String pType){
		ConnectionWifiDialog.Builder builder=new ConnectionWifiDialog.Builder(this);
		builder.setTitle(isSelectSSid);	
		builder.setPositiveButton("连接", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {	
				wifiPwString=builder.getWriterMessage();	
				new ConnectWifiThread().execute(wifiPwString);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}	

	@Override
	protected void onResume() {
		super.onResume();
		String userName=SharePreferenceUtil.getInstance(this).getName();
		if(userName!=null&&!userName.equals("")){
			userShow.setText("你好！"+userName);
		}		
		// The scan timer runs only while the screen is in the foreground; onPause stops it.
		wifiUtil.startTimer();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		wifiUtil.stopTimer();
	}
	
	@Override
	public void onDestroy() {	
		super.onDestroy(); 
		// Pairs with the registration in showTitle.
		unregisterReceiver(wifiReceiver);
		wifiUtil.stopTimer();
		finish();
	}
	
	/**
	 * Adds and enables a network using isSelectSSid and passType as they are when the task runs,
	 * with the password given as its one argument; a null result posts message 1, which shows the
	 * failure dialog.
	 */
	class ConnectWifiThread extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {			
			String result = null;
			WifiConfiguration config=null;
			int netId=-1;
			config=wifiUtil.createWifiInfo(isSelectSSid,params[0],passType);
			netId=wifiUtil.getWifiManager().addNetwork(config);
			// A null or empty password marks an open network; either way, success requires
			// addNetwork to return an id other than -1.
			if((params[0]==null||params[0].equals(""))&&netId!=-1){	
				wifiUtil.getWifiManager().enableNetwork(netId, true);
				result=isSelectSSid;
			}else if(config!=null&&netId!=-1){
				wifiUtil.getWifiManager().enableNetwork(netId, true);
				result=isSelectSSid;
			}			
			return result;
		}		
		@Override
		protected void onPostExecute(String result) {
			if(result==null){
				mHandler.sendEmptyMessage(1);
			}	
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Turns mobile data on, waits for a network, runs the lookup, then turns mobile data off. The
	 * argument "1" means the list search over macList; any other value is taken as a BSSID for a
	 * single password request.
	 */
	class OPenGPRSThread extends AsyncTask<String,Integer,String>{
		String temString=null;
		@Override
		protected String doInBackground(String... params) {
			gprsUnit.gprsEnable(true);
			int grptem=0;
			// Checks once a second; grptem runs from 0 to 6, so the loop gives up after seven
			// checks and six seconds of waiting.
			while(true){
				if(GPRSUnit.isNetworkAvailable(WIFIConnectionActivity.this)){
					// 在本线程中查询，查询结束后才关闭移动数据
					if(params[0].equals("1")){
						// Calling run rather than start keeps the lookup on this thread, so mobile
						// data is switched off only after it finishes.
						new SearchSharePWListThread(mHandler, macList).run();
					}else{
						new GetSharePWThread(mHandler, params[0]).run(); 
					}
					temString="yes";
					break;
				}else{
					if(grptem==6){
						break;
					}
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				grptem++;
			}
			return temString;
		}
		@Override
		protected void onPostExecute(String result) {
			// Mobile data is switched off whether or not the lookup ran; a null result also clears
			// the auto-connect guard and asks the user to enable mobile data.
			gprsUnit.gprsEnable(false);
			if(result==null){
				isNoGetPw=false;
				DialogFactory.createMessageDialog(WIFIConnectionActivity.this, "请打开移动数据之后再试...");
			}
			super.onPostExecute(result);
		}	
	}
	
	/**
	 * Updates the header texts and list visibility; signal-strength broadcasts are received but
	 * ignored.
	 */
	class WifiBroad extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) { 
			if(!intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)){ 
				if(intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)){
					int wifistate=intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);  
					// With the radio off, the list is hidden and the scan timer stops; when it is
					// back on, both are restored.
					if(wifistate==WifiManager.WIFI_STATE_DISABLED){  
						show_now_ssid.setText("WiFi已关闭");
						wifi_gone.setVisibility(View.VISIBLE);
						isOenWfi.setChecked(false); 
						wifiUtil.stopTimer();
						kljdw.setVisibility(View.GONE);
						wifi_list.setVisibility(View.GONE); 
					}else if(wifistate==WifiManager.WIFI_STATE_ENABLED){  
						isOenWfi.setChecked(true);
						wifi_list.setVisibility(View.VISIBLE);
						kljdw.setVisibility(View.VISIBLE);
						wifi_gone.setVisibility(View.GONE);
						wifiUtil.startTimer();
					}else if(wifistate==WifiManager.WIFI_STATE_DISABLING){
						show_now_ssid.setText("WiFi正在关闭...");
						wifi_result_textview.setText("");
					}else if(wifistate==WifiManager.WIFI_STATE_ENABLING){
						show_now_ssid.setText("WiFi正在开启...");
					}
				}else if(intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)){  
					NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
					if(info.getState().equals(NetworkInfo.State.DISCONNECTED)){ 
						wifi_result_textview.setText("WiFi连接已断开");
						show_now_ssid.setText("请选择网络");
					}else if(info.getState().equals(NetworkInfo.State.CONNECTING)){ 
						wifi_result_textview.setText("正在获取ip...");
						show_now_ssid.setText("请选择网络");
					}else if(info.getState().equals(NetworkInfo.State.CONNECTED)){
						currentWifiInfo = wifiUtil.getWifiManager().getConnectionInfo();
						wifi_result_textview.setText("已连接");
						show_now_ssid.setText(StringUtils.trimMao(currentWifiInfo.getSSID()));
						mHandler.sendEmptyMessage(4);
					}
				}
			}
		}		
	}
	
	/**
	 * Consumes every back-key event, and two presses within 2000 ms exit through SysApplication.
	 * For example, presses at 10000 and 11500 ms exit, while a second press at 12500 ms only shows
	 * the hint again. Other keys go to the default dispatch.
	 */
	@Override  
	public boolean dispatchKeyEvent(KeyEvent event) {  
		boolean b=true;
		if(event.getKeyCode() ==KeyEvent.KEYCODE_BACK) { 
			if (event.getAction() == KeyEvent.ACTION_DOWN	&& event.getRepeatCount() == 0) {
				long secondClick=System.currentTimeMillis();
				if(secondClick-firstClick>2000){
					Toast.makeText(this, "再次点击退出!", Toast.LENGTH_SHORT).show(); 
					firstClick=secondClick;
				}else{
					SysApplication.getInstance().exit(); 
				}
			}  
		}else{
			b=super.dispatchKeyEvent(event);
		}
		return b;  
	} 
	
}
