/*
 * Checks a server for a newer app build over UDP and, if the user accepts, downloads the package
 * over HTTP while showing progress in a notification. checkUpdateInfo starts a worker that sends a
 * request tagged with a random session id and polls PacketQueue for the reply. A valid reply fills
 * updateBean and posts SEND_UPDATE to handle, which shows the dialog. The positive button starts
 * DownLoadThread, whose result goes to handler to update notification 0. Both handlers bind to the
 * looper of the thread that constructs this object, so it must be created on the UI thread.
 */
package cn.com.ralsanix;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.com.landerix.APPUpdateBean;
import cn.com.landerix.PacketBean;
import cn.com.landerix.PacketHeadTlvBean;
import cn.com.landerix.UdpIpPort;
import cn.com.quavavex.FramePacketMessage;
import cn.com.quavavex.Packet;
import cn.com.bravavo.ParseTLV;
import cn.com.prirarel.SharePreferenceUtil;

import com.example.wifi_smart.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckUpdateService  implements View.OnClickListener {
	private Context mContext; 
	private NotificationManager notificationManager;
	private Notification notification;
    /**
     * Filled by the worker thread in ByteToObject and read on the UI thread by handle and onClick,
     * always after SEND_UPDATE has been posted.
     */
    APPUpdateBean updateBean = new APPUpdateBean();

	private static final int SEND_UPDATE = 3;
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;
    private static final int DOWN_OK = 1;
    private static final int DOWN_ERROR = 0;
    /**
     * Static, so it is shared by all instances; onClick stores the reply's URL here before
     * DownLoadThread reads it.
     */
    private static String down_url;
    private AlertDialog menuDialog;
    
	public CheckUpdateService(Context context) {
		mContext =  context;
	}
	
	//检测更新信息
	 public void checkUpdateInfo(){
	    CheckAppUpdate updateApp = new CheckAppUpdate();
		updateApp.start();
    	  
	 }
	 
	 /**
	  * Must run before downloadUpdateFile, which uses notificationManager, notification and
	  * updatePendingIntent as they are. It posts id 0 at 0%, and every later update reuses id 0,
	  * so each one replaces the last.
	  */
	 public void createNotification(){
			notificationManager = (NotificationManager) mContext
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			notification = new Notification();
			updateIntent = new Intent(Intent.ACTION_VIEW);
			updatePendingIntent = PendingIntent.getActivity(mContext, 0,
					updateIntent, 0);
			notification.icon =R.drawable.ioc;
			notification.tickerText = "开始下载";
			setLatestEventInfo("LG_WIFI"+mContext.getString(R.string.is_downing),
					"0%", updatePendingIntent);
			notificationManager.notify(0, notification);
	};
	/**
	 * 通知的标题、内容和点击意图（系统已不再提供 Notification.setLatestEventInfo）
	 */
	private void setLatestEventInfo(CharSequence title, CharSequence text, PendingIntent intent) {
		// Each call overwrites the previous title, text and tap intent; the change only shows once
		// notify is called again.
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
		notification.contentIntent = intent;
	}
	/**
	 * 下载文件 返回值：下载文件大小
	 * 
	 * @throws Exception
	 */
	public long downloadUpdateFile(String down_url, String file,int falg) throws Exception {
		// Streams down_url into the given path (falg 1) or into the app-private package file (any
		// other falg) and returns the number of bytes written. A 404, a network error or a write
		// failure propagates to the caller.
		int totalSize;// 文件总大小
		int downloadCount = 0;// 已发出的进度通知次数
		int updateCount = 0;// 断点续传的起始位置
		long totalSize_long = 0;
		URL url;
		InputStream inputStream=null;
		FileOutputStream fos=null;
		HttpURLConnection httpConnection = null;
		try {			
			url = new URL(down_url);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
			if (updateCount > 0) {
				httpConnection.setRequestProperty("RANGE", "bytes="
						+ updateCount + "-");
			}
			// 连接超时10秒钟
			httpConnection.setConnectTimeout(10000);
			httpConnection.setReadTimeout(20000);
			totalSize = httpConnection.getContentLength();
			if (httpConnection.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			inputStream = httpConnection.getInputStream();
            // With falg 1 the FileUtil path is truncated and written. Otherwise the package goes
            // to app-private storage, opened world-readable so another app such as the package
            // installer can open it.
            if(falg==1){
            fos = new FileOutputStream(file, false);
            }else{
			fos = mContext.openFileOutput("LG_WIFI.apk",Context.MODE_WORLD_READABLE);
            }
			byte[] buffer = new byte[4096];
			int readsize = 0;

			while ((readsize = inputStream.read(buffer)) > 0) {
				fos.write(buffer, 0, readsize);
				totalSize_long += readsize;

				// 为了防止频繁的通知，百分比每增加1才通知一次
				if (downloadCount == 0
						|| (int) (totalSize_long * 100 / totalSize) - 1 > downloadCount) {
					downloadCount += 1;

					setLatestEventInfo("正在下载", (int) (totalSize_long * 100 / totalSize)
							+ "%", updatePendingIntent);
					notificationManager.notify(0, notification);
				}
			}
		} finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if(inputStream!=null){
            inputStream.close();
            }
            if(fos!=null){
            fos.close();
            }
		}
         
		// A result of zero means no body bytes arrived; DownLoadThread then posts neither DOWN_OK
		// nor DOWN_ERROR, so the notification keeps its last text.
		return totalSize_long;
	}
	
	/**
	 * Performs one request/reply exchange. Its fields are set at construction on the calling
	 * thread, so sessionId is fixed before run sends it.
	 */
	private class CheckAppUpdate extends Thread {
		String sessionId = Tools.getRandomNumber();
		String version= Config.getVerName(mContext);
		public CheckAppUpdate() {
		
		
		}
		@Override
		public void run() {
			byte[] buff;
			buff=ObjectToByte();
			 UdpService.fastsend(buff, UdpIpPort.SERVICE_IP, UdpIpPort.SERVICE_PORT);

			//返回解包
			int time = 1;
			PacketBean packet = null;
			while(true){
				packet=PacketQueue.getElements(sessionId);
				if(packet!=null){
					// Drops every packet stored for this session, so none of them stay in the
					// shared map.
					PacketQueue.RemoveSession(sessionId);
					ByteToObject(packet.getTlvBuffer());
					break;
				}
				if (time == SystemCacheValue.ThREEtimeoutNum) {
					break;
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				 time++;
				
			}
			
		}
		/**
		 * Builds the 68-byte request: a 32-byte header whose length field is 36, then the two-byte
		 * APP_UPDATE code at 32, the two-byte value 32 at 34, and the version bytes from 36,
		 * zero-padded to 32 bytes. A version longer than 32 bytes overruns the buffer and
		 * arraycopy throws.
		 */
		private byte[] ObjectToByte(){
			byte[] buff = new byte[68];
			PacketHeadTlvBean packetHeadTlvBean = new PacketHeadTlvBean();
			packetHeadTlvBean.setMac("11:22:33:33:33:33");
			packetHeadTlvBean.setSessionId(sessionId);
			packetHeadTlvBean.setOui("com");
			packetHeadTlvBean.setType(FramePacketMessage.APP_TO_SERVICE);
			packetHeadTlvBean.setLen(36);
			System.arraycopy(Packet.GetMessgeHeadToByte(packetHeadTlvBean), 0, buff, 0, 32);
			System.arraycopy(Packet.GetIntToByte2(PackageConstant.APP_UPDATE), 0, buff, 32, 2);
			System.arraycopy(Packet.GetIntToByte2(32), 0, buff, 34, 2);
			System.arraycopy(version.getBytes(), 0,buff,36,version.getBytes().length);
			return buff;
		}
		private void ByteToObject(byte[] buff) { 
			ParseTLV parse = new ParseTLV(buff);
			byte[] b = new byte[2];
			System.arraycopy(buff, 2, b, 0, 2);
			int ye = Packet.byteToint(b);
			// The flag is cleared first and set again only when the reply is accepted, so a
			// rejected reply leaves it false.
			SharePreferenceUtil.getInstance(mContext).setUpdateAPP(false);
			// Accepts values from 33 to 32767; 32768 is 0x8000, the value of
			// PackageConstant.YEWU_SUCCESS. The field arguments line up end to end: 4+32 is 36 and
			// 36+255 is 291, and the last field takes buff.length minus 291.
			if(ye>32&&ye<32768){
				updateBean.setNewVersName(parse.getParseChildValue(4, 32));
				updateBean.setUpdateUrl(parse.getParseChildValue(36, 255));
				updateBean.setUpdateShow(parse.getParseChildValue(291,buff.length-36-255));
				handle.sendEmptyMessage(SEND_UPDATE);
				SharePreferenceUtil.getInstance(mContext).setUpdateAPP(true);
			}
			
		}
	}
	/**
	 * Runs on the constructing thread's looper, so the dialog is built there rather than on the
	 * worker that posted SEND_UPDATE.
	 */
	private final Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case SEND_UPDATE:
                menuDialog = new AlertDialog.Builder(mContext).create();
                menuDialog.setCanceledOnTouchOutside(true);
                // The system alert window type lets the dialog appear from a non-activity context.
                // The later setCanceledOnTouchOutside(false) overrides the earlier true, so only
                // the buttons close it.
                menuDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                menuDialog.setCanceledOnTouchOutside(false);
                menuDialog.show();
				Window dialogWindow = menuDialog.getWindow();
				// The layout is set after show(), because show() creates the dialog's own content,
				// which would replace a layout set earlier.
				dialogWindow.setContentView(R.layout.app_update_dialog);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
				int screenWidth  = dm.widthPixels;
				lp.alpha=0.9f;
				// Full screen width less 40 px, e.g. 1040 on a screen 1080 px wide.
				lp.width = screenWidth-40;
				dialogWindow.setAttributes(lp);
				dialogWindow.setWindowAnimations(R.style.AnimCenter);	
				Button positiveButton = (Button)dialogWindow.findViewById(R.id.positiveButton);
				Button negativeButton = (Button)dialogWindow.findViewById(R.id.negativeButton);
				TextView message =(TextView)dialogWindow.findViewById(R.id.update_message);
				// Items are separated by ':'; "A:B" shows as "1.A" and "2.B" on separate lines.
				String str[]=updateBean.getUpdateShow().split(":");
				StringBuffer buffer=new StringBuffer();
				for(int i=0;i<str.length;i++){
					buffer.append((i+1)+"."+str[i]+"\n");
				}
				message.setText(buffer.toString());
				positiveButton.setOnClickListener(CheckUpdateService.this);
				negativeButton.setOnClickListener(CheckUpdateService.this);
				break;
			default:
				break;
			}
		}
	};
	
    /**
     * Carries the falg chosen in onClick into downloadUpdateFile and reports the outcome to
     * handler.
     */
    private class DownLoadThread extends Thread {
    	   private int falg;

		public DownLoadThread(int falg) {
			super();
			this.falg = falg;
		}

		public void run() {
    		Message message = new Message();
    		try {

    			// Falls back to the app-private file when FileUtil has no path; openFileOutput
    			// writes to this same file.
    			if(FileUtil.updateFile==null){
					FileUtil.updateFile = mContext.getFileStreamPath("LG_WIFI.apk");
					}

    			if( downloadUpdateFile(down_url, FileUtil.updateFile.toString(),falg)>0){
					message.what = DOWN_OK;
					handler.sendMessage(message);
    			}
    		} catch (Exception e) {				
    			e.printStackTrace();
				message.what = DOWN_ERROR;
				handler.sendMessage(message);
				
    		}
    	}
	}
    
    /**
     * DOWN_OK points the tap intent at the downloaded file with the package-archive MIME type, so
     * a tap opens the installer. DOWN_ERROR removes the tap intent and lets a tap dismiss the
     * notice.
     */
    private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_OK: 
				Uri intent_url = Uri.fromFile(FileUtil.updateFile);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(intent_url,
						"application/vnd.android.package-archive");
				updatePendingIntent = PendingIntent.getActivity(
						mContext, 0, intent, 0);

				notification.defaults = Notification.DEFAULT_SOUND;
				setLatestEventInfo("WiFi智能伴侣",
						"下载成功！", updatePendingIntent);
				notificationManager.notify(0, notification);
				break;
			case DOWN_ERROR:
				// 下载文件失败
				notification.flags=Notification.FLAG_AUTO_CANCEL;
				setLatestEventInfo("LG_WIFI",
						mContext.getString(R.string.down_fail), null);
				notificationManager.notify(0, notification);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Both positive branches differ only in falg: 1 when FileUtil reports the external file was
	 * created, 2 otherwise. createNotification runs before the thread starts because the download
	 * reads its fields. Either button closes the dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.positiveButton:
			down_url=updateBean.getUpdateUrl();
			FileUtil.createFile("LG_WIFI");
			if(FileUtil.isCreateFileSucess){
				createNotification();
				DownLoadThread downLoadThread = new DownLoadThread(1);
				downLoadThread.start();	
			}else {
				createNotification();
				DownLoadThread downLoadThread = new DownLoadThread(2);
				downLoadThread.start();	
			}
			menuDialog.cancel();
			break;
		case R.id.negativeButton:
			menuDialog.cancel();
			break;
 		default:
			break;
		}
		
	}
}
