/*
 * Sends a user name and an email address over UDP to the fixed service address, then waits on the
 * calling thread for a reply carrying this command's session id. run() builds the packet with
 * ObjectToByte, sends it once and polls PacketQueue. A reply is decoded by ByteToObject and its
 * status is stored in PacketQueue under the session id. Either that result or a timeout is
 * broadcast as SET_FORGET_EMAIL_PASS.
 */
package cn.com.quavavex;

import android.content.Context;
import android.content.Intent;

import cn.com.landerix.IpPort;
import cn.com.landerix.PacketBean;
import cn.com.landerix.PacketHeadTlvBean;
import cn.com.landerix.PakcetResultsBean;
import cn.com.landerix.UdpIpPort;
import cn.com.ralsanix.PacketQueue;
import cn.com.ralsanix.SystemCacheValue;
import cn.com.ralsanix.Tools;
import cn.com.ralsanix.UdpService;

public class SetForGetEmailCmd extends  BaseCmd implements Runnable {

	String username ;
	String  email;
	
	private IpPort ipPort = new IpPort();
	/**
	 * Random per instance. It goes into the packet header and is the key run() polls PacketQueue
	 * with, so only a reply under this id ends the wait.
	 */
	private String sessionId = null;

	
	public SetForGetEmailCmd(Context cnt, String username,String email)
	{
		ipPort = super.IsLocalOrRemote(cnt);
		//始终使用默认的SERVICE_IP和SERVICE_PORT
		ipPort.setIp(UdpIpPort.SERVICE_IP);
		ipPort.setPort(UdpIpPort.SERVICE_PORT);
		this.sessionId = Tools.getRandomNumber();
		this.username = username;
		this.email = email;

	}
	@Override
	public void run() 
	{
		Intent intentChange = new Intent("SET_FORGET_EMAIL_PASS");
		byte[] buff = ObjectToByte();
		UdpService.getInstance().fastsend(buff, ipPort.getIp(), ipPort.getPort());
		
		PakcetResultsBean pakcetResultsBean = null;
		PacketBean packet = null;
		int time=1,timeOutNumber = 0;
		// Polls every 10 ms and never resends. time starts at 1 and wraps to 0 at timeoutNum, so
		// with timeoutNum 100 and timeoutRepeat 3 it gives up after 99 + 100 + 100 = 299 sleeps.
		while(true){
			packet = PacketQueue.getElements(this.sessionId);
			if(packet != null){
				pakcetResultsBean = new PakcetResultsBean("PACKET_RESULTS", this.sessionId);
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
		// 132 = 2-byte code + 2-byte length + 128-byte value made of two 64-byte slots: user name
		// at offset 36 and email at 100.
		int tlvLen = 132;
		byte[] buff = new byte[32+tlvLen];

		PacketHeadTlvBean packetHeadTlvBean = new PacketHeadTlvBean();
		packetHeadTlvBean.setMac("00:00:00:00:00:00");
		packetHeadTlvBean.setSessionId(this.sessionId);
		packetHeadTlvBean.setOui("com");
		packetHeadTlvBean.setType(FramePacketMessage.APP_TO_SERVICE);
		packetHeadTlvBean.setLen(tlvLen);
		
		System.arraycopy(Packet.GetMessgeHeadToByte(packetHeadTlvBean), 0, buff, 0, 32);
		
		System.arraycopy(Packet.GetIntToByte2(FramePacketMessage.SET_FORGET_EMAIL_PASS_CODE), 0, buff, 0+32, 2);
		System.arraycopy(Packet.GetIntToByte2(128), 0, buff, 2+32, 2);
		// Bytes use the platform default charset and are not padded, so unwritten bytes stay zero.
		// A user name over 64 bytes runs into the email slot, and an email over 64 bytes makes
		// arraycopy throw.
		System.arraycopy(this.username.getBytes(), 0, buff,4+32 , this.username.getBytes().length);
		
		System.arraycopy(this.email.getBytes(), 0, buff,64+4+32 , this.email.getBytes().length);
		return buff;
	}
	
	/**
	 * Returns the two bytes at offsets 2 and 3 of the reply's TLV buffer as an int; a buffer
	 * shorter than 4 bytes throws.
	 */
	private int ByteToObject(byte[] buff)
	{
		byte[] b = new byte[2];
        System.arraycopy(buff, 2, b, 0, 2);
		return Packet.GetbyteToInt2(b);
	}
}
