/*
 * Checks the running app version against the service over UDP and delivers an APPUpdateBean to a
 * Handler. run sends one PackageValidationAppVersion under a random session id, then polls
 * PacketQueue every 10 ms for the reply filed under that id. It waits through three 200-tick
 * windows, about 6 s, with no resend. On a reply, ParseAppVersionUpdate supplies the result type
 * and, for some types, the update data. The Message has what TEST and obj the bean, whose falg
 * carries the outcome.
 */
package cn.com.obtelix;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.landerix.APPUpdateBean;
import cn.com.landerix.HeadMessageBean;
import cn.com.landerix.PacketBean;
import cn.com.landerix.UdpIpPort;
import cn.com.bravavo.ParseAppVersionUpdate;
import cn.com.quavavex.FramePacketMessage;
import cn.com.ralsanix.Tools;
import cn.com.ralsanix.PackageConstant;
import cn.com.ralsanix.PacketQueue;
import cn.com.ralsanix.UdpService;
import cn.com.talvero.PackageHead;
import cn.com.talvero.PackageValidationAppVersion;

/***
 * @Description 应用版本校验线程处理
 */

public class VaildateAPPVersionThread extends Thread {
	private String tag = "send";
	private String nowVersion;
	private String sessionId;
	private Handler handler;
	private static final int TEST = 0X3;
	private APPUpdateBean updateBean;

	public VaildateAPPVersionThread() {

	}

	/**
	 * 构造方法传人一个Handler
	 * 
	 * @param handler
	 *            用于接受数据
	 */
	public VaildateAPPVersionThread(Handler handler, String nowVersion) {
		this.nowVersion = nowVersion;
		this.handler = handler;
		this.sessionId = Tools.getRandomNumber();
		// Created up front, so the timeout path and any unmatched result type still have a bean to
		// send.
		updateBean = new APPUpdateBean();
	}

	@Override
	public void run() {
		Log.i(tag, "***********VaildateAPPVersionThread start!************");
		Message message = new Message();
		message.what = TEST;

		HeadMessageBean head = new HeadMessageBean();
		head.setMac("11:22:32:33:33:33");
		head.setOui("com");
		head.setType(FramePacketMessage.APP_TO_SERVICE);
		head.setSessionId(sessionId);
		// This header uses its own IP, port 8888 and length 36, which differ from the
		// share-password threads.
		head.setIp("192.168.8.112");
		head.setProt(8888);
		head.setSplitFalg((short) 1);
		head.setSplitNumber(1562);
		head.setLen((short) 36);
		PackageHead pa = new PackageHead(head);
		PackageValidationAppVersion ppn = new PackageValidationAppVersion(pa,
				nowVersion);

		Log.i(tag, "***********message send start!************");
		UdpService.getInstance();
		UdpService.fastsend(ppn.groupSendMassage(), UdpIpPort.SERVICE_IP,
				UdpIpPort.SERVICE_PORT);
		Log.i(tag, "***********message send end!************");

		int waitNumber = 0;
		int j = 0;
		while (true) {
			if (j == 200) {
				j = 0;
				waitNumber++;
				// break ends run just as return would, since no code follows the loop.
				if (waitNumber == 3) {
					updateBean.setFalg(0);
					message.obj = updateBean;
					handler.sendMessage(message);
					break;
				}
			}
			PacketBean bean = PacketQueue.getElements(sessionId);
			if (bean != null) {
				PacketQueue.RemoveSession(sessionId);
				byte[] data = bean.getTlvBuffer();
				ParseAppVersionUpdate pau = new ParseAppVersionUpdate(data);
				int falg = pau.getResultType(PackageConstant.APP_UPDATE);
				// A type from 33 to 32767 replaces the bean with the parsed update data.
				// YEWU_SUCCESS only sets falg on the existing bean. Any other type sends the bean
				// unchanged.
				if (falg > 32 && falg < 32768) {
					updateBean = pau.getUpdateBean();
					updateBean.setFalg(falg);

				} else if (falg == PackageConstant.YEWU_SUCCESS) {
					updateBean.setFalg(falg);
				}
				message.obj = updateBean;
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
