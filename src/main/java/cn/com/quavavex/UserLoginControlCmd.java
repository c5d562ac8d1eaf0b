/*
 * Packs the name and password from a UserBean into a UDP request and sends it to the address
 * returned by IsLocalOrRemote. run() then polls PacketQueue every 10 ms for a reply carrying this
 * command's session id, resending the request at the end of every wait round except the last. The
 * decoded reply status is stored in PacketQueue under the session id. A USER_LOGIN broadcast
 * reports either the result or a timeout.
 */
package cn.com.quavavex;

import android.content.Context;
import android.content.Intent;

import cn.com.landerix.IpPort;
import cn.com.landerix.PacketBean;
import cn.com.landerix.PacketHeadTlvBean;
import cn.com.landerix.PakcetResultsBean;
import cn.com.landerix.UserBean;
import cn.com.ralsanix.PacketQueue;
import cn.com.ralsanix.SystemCacheValue;
import cn.com.ralsanix.Tools;
import cn.com.ralsanix.UdpService;

public class UserLoginControlCmd extends BaseCmd implements Runnable {

	private IpPort ipPort = new IpPort();
	private String sessionId = null;
	private UserBean user = null;
	/**
	 * Never assigned after construction, so the result bean built in run() always carries 0.
	 */
	private int id=0;
	
	public UserLoginControlCmd(Context cnt,UserBean user) 
	{
		
		// Unlike the reset commands, the IP and port from IsLocalOrRemote are used unchanged.
		ipPort = super.IsLocalOrRemote(cnt);
		
		this.sessionId = Tools.getRandomNumber();
		this.user = user;
	}
	
	 
	@Override
	public void run() 
	{
		Intent intentChange = new Intent("USER_LOGIN");
		byte[] buff = ObjectToByte();
		UdpService.getInstance().fastsend(buff, ipPort.getIp(), ipPort.getPort());			
		PakcetResultsBean pakcetResultsBean = null;
		PacketBean packet = null;
		int time=1,timeOutNumber = 0;
		while(true){
			packet = PacketQueue.getElements(this.sessionId);
			if(packet != null){
				pakcetResultsBean = new PakcetResultsBean("PACKET_RESULTS", this.sessionId,this.id);
				PacketQueue.setPacketResults(this.sessionId,this.ByteToObject(packet.getTlvBuffer()));
				break;
			}else{
				if(time==SystemCacheValue.timeoutNum){
					time=0;
					timeOutNumber++;
					if(timeOutNumber==SystemCacheValue.timeoutRepeat){
						pakcetResultsBean = new PakcetResultsBean("PACKET_RESULTS_TIMEOUT", null);
						break;
					}
					// The same buffer is resent after each full round. With timeoutRepeat 3 it
					// goes out three times: once before the loop and after rounds 1 and 2.
					UdpService.getInstance().fastsend(buff, ipPort.getIp(), ipPort.getPort());
				}	
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) 
				{
					e.printStackTrace();
				}finally{
					time++;
				}
			}
		}
		intentChange.putExtra("PACKET_RESULTS", pakcetResultsBean);
		context.sendBroadcast(intentChange);
	}
	
	private byte[] ObjectToByte()
	{
		// The name takes 64 bytes from offset 36 and the password starts at 100, leaving 64 bytes
		// before the 164-byte buffer ends. A longer password makes arraycopy throw.
		int tlvLen = 132;
		byte[] buff = new byte[32+tlvLen];
		PacketHeadTlvBean packetHeadTlvBean = new PacketHeadTlvBean();
		packetHeadTlvBean.setMac("00:00:00:00:00:00");
		packetHeadTlvBean.setSessionId(this.sessionId);
		packetHeadTlvBean.setOui("com");
		packetHeadTlvBean.setType(FramePacketMessage.USER_LOGIN_TITLE_CODE);
		packetHeadTlvBean.setLen(tlvLen);
		
		System.arraycopy(Packet.GetMessgeHeadToByte(packetHeadTlvBean), 0, buff, 0, 32);
		
		System.arraycopy(Packet.GetIntToByte2(FramePacketMessage.USER_LOGIN_CODE), 0, buff, 0+32, 2);
		System.arraycopy(Packet.GetIntToByte2(96), 0, buff, 2+32, 2);
		System.arraycopy(this.user.getUserName().getBytes(), 0, buff,4+32 , this.user.getUserName().getBytes().length);
		System.arraycopy(this.user.getUserPw().getBytes(), 0, buff,64+4+32 , this.user.getUserPw().getBytes().length);
		
		return buff;
	}
	
	/**
	 * Reads offsets 2 and 3 of the reply's TLV buffer, converting with Packet.byteToint rather
	 * than GetbyteToInt2.
	 */
	private int ByteToObject(byte[] buff)
	{
		byte[] b = new byte[2];
        System.arraycopy(buff, 2, b, 0, 2);
        
		return Packet.byteToint(b);
	}
}
