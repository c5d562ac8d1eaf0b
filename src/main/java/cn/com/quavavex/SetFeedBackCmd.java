/*
 * Sends user feedback to the service: run() sends a packet sized to the trimmed feedback text,
 * polls PacketQueue every 10 ms for the reply with its random session id, resends after each round
 * of timeoutNum sleeps, and finally broadcasts SET_FEED_BACK with a PakcetResultsBean. Unlike the
 * registration commands, the header type is APP_TO_SERVICE and the body grows with the content.
 */
package cn.com.quavavex;

import android.content.Context;
import android.content.Intent;

import cn.com.landerix.FeedBackBean;
import cn.com.landerix.IpPort;
import cn.com.landerix.PacketBean;
import cn.com.landerix.PacketHeadTlvBean;
import cn.com.landerix.PakcetResultsBean;
import cn.com.ralsanix.PacketQueue;
import cn.com.ralsanix.SystemCacheValue;
import cn.com.ralsanix.Tools;
import cn.com.ralsanix.UdpService;

/*
 * 反馈
 */
public class SetFeedBackCmd extends BaseCmd implements Runnable {
	IpPort ipPort = new IpPort();
	String sessionId = null;
	private FeedBackBean bean;
	
	public SetFeedBackCmd(Context cnt ,FeedBackBean bean) {
		this.ipPort = super.IsLocalOrRemote(cnt);
		this.sessionId = Tools.getRandomNumber();
		this.bean = bean;
		
	}
	@Override
	public void run() {

		PakcetResultsBean pb;
		Intent intentChange = new Intent(RouterPacketMessage.SET_FEED_BACK);
		int i = 1;
		int timeOutNumber = 0;
		if (ipPort != null) {
			byte[] buff = ObjectToByte();
			UdpService.getInstance().fastsend(buff, ipPort.getIp(), ipPort.getPort());
			// 接收服务器返回的数据
			while (true) {
				PacketBean packet = PacketQueue.getElements(sessionId);
				if (packet != null) {
					pb = new PakcetResultsBean("PACKET_RESULTS",sessionId);
					int returnState = ByteToObject(packet.getTlvBuffer());
					PacketQueue.setPacketResults(sessionId, returnState);
					break;
				}
				if (i==SystemCacheValue.timeoutNum) {
					i = 0;
					timeOutNumber++;
					if (timeOutNumber == SystemCacheValue.timeoutRepeat) {
						pb = new PakcetResultsBean("PACKET_RESULTS_TIMEOUT",null);
						break;
					}
					UdpService.getInstance().fastsend(buff, ipPort.getIp(), ipPort.getPort());
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					
					// Interruption is printed and polling continues.
					e.printStackTrace();
				}
				i++;
			}
		} else {
			pb = new PakcetResultsBean("PACKET_RESULTS_TIMEOUT",null);

		}
		intentChange.putExtra("PACKET_RESULTS", pb);
		context.sendBroadcast(intentChange);

	}
	/**数据转为字节数组*/
	private byte[] ObjectToByte()
	{
		PacketHeadTlvBean packetHeadTlvBean = null;
		// Counted in bytes of the trimmed text, so a multibyte character counts as several; e.g.
		// trimmed "hi" gives 2, tlvLen 102, a 134-byte buffer and a length field of 98.
		int contentLength = bean.getContentStr().trim().getBytes().length;
		int tlvLen = 100+contentLength;
		byte[] buff = new byte[32+tlvLen];

		//TlV Head
		packetHeadTlvBean = new PacketHeadTlvBean();
		packetHeadTlvBean.setMac("00:00:00:00:00:00");
		packetHeadTlvBean.setSessionId(this.sessionId);
		packetHeadTlvBean.setOui("com");
		packetHeadTlvBean.setType(FramePacketMessage.APP_TO_SERVICE);
		packetHeadTlvBean.setLen(tlvLen);
		System.arraycopy(Packet.GetMessgeHeadToByte(packetHeadTlvBean), 0, buff, 0, 32);

		//BODY
		System.arraycopy(Packet.GetIntToByte2(RouterPacketMessage.SET_FEED_BACK_CODE), 0, buff, 32, 2);   //消息类型
		// Always tlvLen minus the 4 type and length bytes.
		System.arraycopy(Packet.GetIntToByte2(contentLength+96), 0, buff, 34, 2);  //内容长度
		System.arraycopy(bean.getUserName().getBytes(), 0, buff, 36, bean.getUserName().getBytes().length); //用户名
		// Contact info has 32 bytes (100-131) before the content at 132; a longer one is
		// overwritten by the content, or makes arraycopy throw if it runs past the buffer's end.
		System.arraycopy(bean.getContactInfo().getBytes(), 0, buff, 100, bean.getContactInfo().getBytes().length); //联系方式
		System.arraycopy(bean.getContentStr().trim().getBytes(), 0, buff, 32+100, contentLength); //反馈内容
		
		return buff;
		
		
	}
	/**字节数组转为对象*/
	private int ByteToObject(byte[] buff)
	{
		int packetResults;
		
		//返回成功失败结果 
		byte[] b = new byte[2];
		// Status is reply TLV bytes 2-3.
		System.arraycopy(buff, 2, b, 0, 2);
		packetResults = Packet.byteToint(b);
		return packetResults;
	}
	


}
