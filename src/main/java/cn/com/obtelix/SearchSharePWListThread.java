/*
 * Queries the service over UDP for share-password data about a list of MACs and hands the result
 * to a Handler. run sends one PackageGetSharePWList under a random session id, then polls
 * PacketQueue every 10 ms for the reply filed under that id. It resends after each 200-tick wait
 * and gives up on the third. The Handler gets one Message with what TEST and a Map holding "falg"
 * and, on success, "list".
 */
package cn.com.obtelix;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.landerix.HeadMessageBean;
import cn.com.landerix.PacketBean;
import cn.com.landerix.UdpIpPort;
import cn.com.bravavo.ParseSharePWList;
import cn.com.quavavex.FramePacketMessage;
import cn.com.ralsanix.Tools;
import cn.com.ralsanix.PackageConstant;
import cn.com.ralsanix.PacketQueue;
import cn.com.ralsanix.UdpService;
import cn.com.talvero.PackageGetSharePWList;
import cn.com.talvero.PackageHead;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 * @Description 分享密码列表查询线程处理
 */

public class SearchSharePWListThread extends Thread {
	private String tag = "send";
	private String sessionId;
	private Handler handler;
	private ArrayList<String> mac;
	/**
	 * Message.what for this thread, distinct from the 0XB, 0XA and 0X3 used by the sibling
	 * threads.
	 */
	private static final int TEST = 0XC;

	public SearchSharePWListThread() {

	}

	/**
	 * 构造方法传人一个Handler
	 * 
	 * @param handler
	 *            用于接受数据
	 */
	public SearchSharePWListThread(Handler handler, ArrayList<String> mac) {
		this.sessionId = Tools.getRandomNumber();
		this.mac = mac;
		this.handler = handler;
	}

	@Override
	public void run() {
		Log.i(tag, "***********SearchSharePWListThread start!************");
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
		// The header length grows with the list: three MACs give 30, and an empty list gives 0.
		head.setLen((short) (mac.size() * 10));
		PackageHead packageHead = new PackageHead(head);
		PackageGetSharePWList pps = new PackageGetSharePWList(packageHead, mac);
		UdpService.getInstance();
		UdpService.fastsend(pps.groupSendMassage(), UdpIpPort.SERVICE_IP,
				UdpIpPort.SERVICE_PORT);
		int waitNumber = 0;
		int j = 0;
		Map<String, Object> map = new HashMap<String, Object>();
		PacketBean bean = null;
		while (true) {
			// The timeout check comes before the queue poll here, but the schedule matches
			// GetSharePWThread: it resends at the first two 2 s expiries and reports falg -1 at
			// the third.
			if (j == 200) {
				waitNumber++;
				j = 0;
				if (waitNumber == 3) {
					map.put("falg", -1);
					message.obj = map;
					handler.sendMessage(message);
					return;
				}

				UdpService.getInstance();
				UdpService.fastsend(pps.groupSendMassage(),
						UdpIpPort.SERVICE_IP, UdpIpPort.SERVICE_PORT);
			}
			bean = PacketQueue.getElements(sessionId);
			if (bean != null) {
				PacketQueue.RemoveSession(sessionId);
				break;
			}
			// An interrupt is printed and the wait goes on.
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			j = j + 1;

		}

		if (bean.getTlvBuffer() == null || bean.getTlvBuffer().length == 0) {
			map.put("falg", 0);
		} else {
			// The parser also takes the length from the reply's own header. The result type is
			// read with the GET_SHARE_PW code, and getListMac is stored under "list" only for a
			// type from 1 to 0x7FFF.
			ParseSharePWList psl = new ParseSharePWList(bean.getTlvBuffer(),
					bean.getPacketHeadBean().getLen());
			int type = psl.getResultType(PackageConstant.GET_SHARE_PW);
			map.put("falg", type);
			if (type < 0x8000 && type > 0) {
				map.put("list", psl.getListMac());
			}
		}

		message.obj = map;
		handler.sendMessage(message);
	}
}
