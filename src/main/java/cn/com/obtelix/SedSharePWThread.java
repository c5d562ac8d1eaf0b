/*
 * Sends a SharePWBean to the service over UDP and reports the service's result code to a Handler.
 * run builds a header with a random session id, sends a PackageSendSharePW once, then polls
 * PacketQueue every 10 ms for the packet filed under that id. The Handler gets a Message with what
 * TEST and, as obj, a bare Integer: the parsed SHARE_PW result type, or 0 after the wait runs out.
 */
package cn.com.obtelix;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.landerix.HeadMessageBean;
import cn.com.landerix.PacketBean;
import cn.com.landerix.SharePWBean;
import cn.com.landerix.UdpIpPort;
import cn.com.bravavo.ParseTLV;
import cn.com.quavavex.FramePacketMessage;
import cn.com.ralsanix.Tools;
import cn.com.ralsanix.PackageConstant;
import cn.com.ralsanix.PacketQueue;
import cn.com.ralsanix.UdpService;
import cn.com.talvero.PackageHead;
import cn.com.talvero.PackageSendSharePW;

/***
 * @Description 分享密码发送线程处理
 */

public class SedSharePWThread extends Thread {
	private String tag = "send";
	private SharePWBean sharePWBean;
	private String sessionId;
	private Handler handler;
	/**
	 * Message.what for this thread; the other threads use 0XB, 0XC and 0X3.
	 */
	private static final int TEST = 0XA;

	public SedSharePWThread() {

	}

	/**
	 * 构造方法传人一个Handler
	 * 
	 * @param handler
	 *            用于接受数据
	 */
	public SedSharePWThread(Handler handler, SharePWBean sharePWBean) {
		this.sessionId = Tools.getRandomNumber();
		this.sharePWBean = sharePWBean;
		this.handler = handler;
	}

	@Override
	public void run() {
		Log.i(tag, "***********SedSharePWThread start!************");
		Message message = new Message();
		message.what = TEST;
		HeadMessageBean head = new HeadMessageBean();
		head.setMac("11:22:33:44:55:55");
		head.setOui("com");
		head.setType(FramePacketMessage.APP_TO_SERVICE);
		head.setSessionId(sessionId);
		head.setIp("192.168.1.100");
		head.setProt(8002);
		head.setSplitFalg((short) 1);
		head.setSplitNumber(1562);
		// Fixed header length for this request, unlike the list query, whose length grows with its
		// MAC count.
		head.setLen((short) 75);

		PackageHead packageHead = new PackageHead(head);

		PackageSendSharePW pps = new PackageSendSharePW(packageHead,
				sharePWBean);

		UdpService.getInstance();
		UdpService.fastsend(pps.groupSendMassage(), UdpIpPort.SERVICE_IP,
				UdpIpPort.SERVICE_PORT);
		int waitNumber = 0;
		int j = 0;
		while (true) {// j每次计数等待10ms
			// The send happens only once; this block just counts waiting windows. After three
			// windows of 200 ticks, about 6 s, obj 0 is reported.
			if (j == 200) {// 200等待时间
				j = 0;
				waitNumber++;
				if (waitNumber == 3) {
					message.obj = 0;
					handler.sendMessage(message);
					return;
				}

			}
			PacketBean bean = PacketQueue.getElements(sessionId);
			if (bean != null) {
				PacketQueue.RemoveSession(sessionId);
				byte[] data = bean.getTlvBuffer();
				// The reply's TLV buffer is parsed directly for the SHARE_PW result type, and that
				// Integer becomes obj.
				message.obj = new ParseTLV(data).getResultType(PackageConstant.SHARE_PW);
				handler.sendMessage(message);
				break;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			j = j + 1;

		}
	}
}
