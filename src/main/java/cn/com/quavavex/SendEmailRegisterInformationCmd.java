/*
 * Registers a user by email: the constructor fixes a random session id and points the command at
 * UdpIpPort's service address, then run() encodes the RegisterBean into a 197-byte UDP packet,
 * sends it, and polls PacketQueue for a reply carrying the same session id, resending when a wait
 * round ends. Either way it finishes with one SEND_REG_EMAIL_MESSAGE broadcast holding a
 * PakcetResultsBean, while the reply's decoded status is stored in PacketQueue under the session
 * id.
 */
package cn.com.quavavex;

import android.content.Context;
import android.content.Intent;

import cn.com.landerix.IpPort;
import cn.com.landerix.PacketBean;
import cn.com.landerix.PacketHeadTlvBean;
import cn.com.landerix.PakcetResultsBean;
import cn.com.landerix.RegisterBean;
import cn.com.landerix.UdpIpPort;
import cn.com.ralsanix.PacketQueue;
import cn.com.ralsanix.SystemCacheValue;
import cn.com.ralsanix.Tools;
import cn.com.ralsanix.UdpService;

/*
 * 邮件注册
 */
public class SendEmailRegisterInformationCmd extends BaseCmd implements Runnable {
	IpPort ipPort = new IpPort();
	String sessionId = null;
	String mac = null;
	private String username = "1";
	private RegisterBean bean;
	
	public SendEmailRegisterInformationCmd(){}
	
	public SendEmailRegisterInformationCmd(Context cnt ,RegisterBean bean) {
		this.ipPort = super.IsLocalOrRemote(cnt);
		this.sessionId = Tools.getRandomNumber();
		ipPort.setIp(UdpIpPort.SERVICE_IP);
		ipPort.setPort(UdpIpPort.SERVICE_PORT);
		this.mac = "00:00:00:00:00:00";
		this.bean = bean;
	}
	@Override
	public void run() {
		PakcetResultsBean pb;
		Intent intentChange = new Intent(RouterPacketMessage.SEND_REG_EMAIL_MESSAGE);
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

				// i counts 10 ms sleeps and a round ends when it reaches timeoutNum; e.g. with
				// timeoutNum 100 and timeoutRepeat 3, rounds end after 99, 199 and 299 sleeps,
				// resending after the first two, so about 3 s and three sends before the timeout
				// bean.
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
		int tlvLen = 165;
		// 197 bytes: 32-byte header, type at 32, length 161 (165 minus the 4 type and length
		// bytes) at 34, user name 36-99, yonghu 100-163, password 164-195, one byte at 196; unused
		// bytes stay zero. A field longer than its slot spills into the next, which the later copy
		// overwrites.
		byte[] buff = new byte[32+tlvLen];

		//TlV Head
		packetHeadTlvBean = new PacketHeadTlvBean();
		packetHeadTlvBean.setMac(this.mac);
		packetHeadTlvBean.setSessionId(this.sessionId);
		packetHeadTlvBean.setOui("com");
		packetHeadTlvBean.setType(FramePacketMessage.USER_REGEDIT);
		packetHeadTlvBean.setLen(tlvLen);
		System.arraycopy(Packet.GetMessgeHeadToByte(packetHeadTlvBean), 0, buff, 0, 32);

		//BODY
		System.arraycopy(Packet.GetIntToByte2(RouterPacketMessage.SEND_REG_EMAIL_MESSAGE_CODE), 0, buff, 32, 2);   //消息类型
		System.arraycopy(Packet.GetIntToByte2(161), 0, buff, 34, 2);  //内容长度
		System.arraycopy(bean.getUserName().getBytes(), 0, buff, 36, bean.getUserName().getBytes().length); //用户名
		System.arraycopy(bean.getYonghu().getBytes(), 0, buff, 100, bean.getYonghu().getBytes().length);
		System.arraycopy(bean.getPassword().getBytes(), 0, buff, 164, bean.getPassword().getBytes().length); //密码
		System.arraycopy(Packet.GetShortToByte1((short) 18),0, buff, 196, 1);

		
		return buff;
		
		
	}
	/**字节数组转为对象*/
	private int ByteToObject(byte[] buff)
	{
		int packetResults;
		
		//返回成功失败结果
		byte[] b = new byte[2];
		// Status is the two bytes at offset 2 of the reply TLV; a reply shorter than 4 bytes makes
		// arraycopy throw.
		System.arraycopy(buff, 2, b, 0, 2);
		packetResults = Packet.byteToint(b);
		return packetResults;
	}
	
	

}
