/*
 * Requests the share password for one MAC from the service over UDP on a worker thread, then
 * reports the outcome to the caller's Handler. run builds a header carrying a fresh random session
 * id, wraps it with the MAC in a PackageGetSharePW, sends it with UdpService.fastsend, then polls
 * PacketQueue for a packet filed under that same session id. Each poll tick sleeps 10 ms, and
 * every 200 ticks without a reply the request is resent. The outcome reaches the Handler as one
 * Message whose what is TEST and whose obj is a Map keyed "falg", plus "password" on success.
 */
package cn.com.obtelix;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.landerix.HeadMessageBean;
import cn.com.landerix.PacketBean;
import cn.com.landerix.UdpIpPort;
import cn.com.bravavo.ParseTLV;
import cn.com.quavavex.FramePacketMessage;
import cn.com.ralsanix.Tools;
import cn.com.ralsanix.PackageConstant;
import cn.com.ralsanix.PacketQueue;
import cn.com.ralsanix.UdpService;
import cn.com.talvero.PackageGetSharePW;
import cn.com.talvero.PackageHead;

import java.util.HashMap;
import java.util.Map;

/***
 * @Description 获取分享密码线程处理
 */

public class GetSharePWThread extends Thread {
	private String tag = "send";
	private String mac;
	private String sessionId;
	private Handler handler;
	/**
	 * Used as Message.what so the Handler can tell this reply from those of the sibling threads,
	 * which use 0XC, 0XA and 0X3.
	 */
	private static final int TEST = 0XB;

	/**
	 * Leaves handler, mac and sessionId unset, while run uses all three; run relies on the
	 * two-argument constructor.
	 */
	public GetSharePWThread() {

	}

	/**
	 * 构造方法传人一个Handler
	 * 
	 * @param handler
	 *            用于接受数据
	 */
	public GetSharePWThread(Handler handler, String mac) {
		// The same id goes into the outgoing header and the PacketQueue lookup, so the reply is
		// found by it and its queue entry is removed afterwards.
		this.sessionId = Tools.getRandomNumber();
		this.mac = mac;
		this.handler = handler;
	}

	@Override
	public void run() {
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
		head.setLen((short) 10);
		PackageHead packageHead = new PackageHead(head);
		PackageGetSharePW pps = new PackageGetSharePW(packageHead, this.mac);
		UdpService.getInstance();
		UdpService.fastsend(pps.groupSendMassage(), UdpIpPort.SERVICE_IP,
				UdpIpPort.SERVICE_PORT);

		int waitNumber = 0;
		int j = 0;// 等待计数器，每次10ms
		Map<String, Object> map = new HashMap<String, Object>();
		PacketBean bean = null;
		while (true) {// 等待得到数据
			bean = PacketQueue.getElements(sessionId);
			if (bean != null) {// 取得到的数据包不为空，退出
				PacketQueue.RemoveSession(sessionId);
				break;
			}

			// Trace: 200 ticks of 10 ms is about 2 s; the first and second expiry resend, and the
			// third reports falg -1, so at most three sends over roughly 6 s.
			if (j == 200) {// 超时重发
				waitNumber++;
				j = 0;

				if (waitNumber == 3) {
					map.put("falg", -1);
					message.obj = map;
					handler.sendMessage(message);
					return;
				}
				// 超时重新发送
				UdpService.getInstance();
				UdpService.fastsend(pps.groupSendMassage(),
						UdpIpPort.SERVICE_IP, UdpIpPort.SERVICE_PORT);
			}

			// An interrupt is only printed, and the loop keeps waiting.
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			j = j + 1;

		}

		// falg is 0 for an empty reply, or else the parsed result type; only a type from 1 to
		// 0x7FFF also adds the password.
		if (bean.getTlvBuffer() == null || bean.getTlvBuffer().length == 0) {
			map.put("falg", 0);
		} else {
			int type = new ParseTLV(bean.getTlvBuffer()).getResultType(PackageConstant.GET_SHARE_PW);
			map.put("falg", type);
			Log.i("", "**********type************" + type);
			if (type < 0x8000 && type > 0)
				map.put("password",
						new ParseTLV(bean.getTlvBuffer())
								.getParseChildValue(10, 32));// 分享密码
		}
		message.obj = map;
		handler.sendMessage(message);

	}
}
