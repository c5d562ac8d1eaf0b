/*
 * Sends a mobile number, a yzm value and a new password over UDP to the fixed service address,
 * then polls PacketQueue every 10 ms for a reply carrying this command's session id. The reply's
 * status, read by ByteToObject, is stored in PacketQueue under that id. If no reply arrives in
 * time, a timeout result is built instead, and either one is broadcast as SET_FORGET_MOBILE_PASS.
 * The request is sent once and never repeated.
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

public class SetForGetMobileCmd extends  BaseCmd implements Runnable {

	String 	mobile;
	String 	yzm;
	String 	newpass;
	
	private IpPort ipPort = new IpPort();
	/**
	 * Random per instance. It is written into the header and is the key the reply is looked up by.
	 */
	private String sessionId = null;
	
	public SetForGetMobileCmd(Context cnt, String mobile,String yzm,String newpass)
	{

		ipPort = super.IsLocalOrRemote(cnt);		
		this.sessionId = Tools.getRandomNumber();
		//始终使用默认的SERVICE_IP和SERVICE_PORT
		ipPort.setIp(UdpIpPort.SERVICE_IP);
		ipPort.setPort(UdpIpPort.SERVICE_PORT);
		
		this.mobile = mobile;
		this.yzm = yzm;
		this.newpass = newpass;
	}
	@Override
	public void run() 
	{
		Intent intentChange = new Intent("SET_FORGET_MOBILE_PASS");
		byte[] buff = ObjectToByte();
		UdpService.getInstance().fastsend(buff, ipPort.getIp(), ipPort.getPort());
		
		PakcetResultsBean pakcetResultsBean = null;
		PacketBean packet = null;
		int time=1,timeOutNumber = 0;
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
					// Counts finished rounds of timeoutNum ticks. The first round is one tick
					// short because time starts at 1, not 0.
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
		// 56 = 4 bytes of code and length + 52-byte value: mobile in 16 bytes at offset 36, yzm in
		// 4 at 52, newpass in the last 32 at 56.
		int tlvLen = 56;
		byte[] buff = new byte[32+tlvLen];
		PacketHeadTlvBean packetHeadTlvBean = new PacketHeadTlvBean();
		packetHeadTlvBean.setMac("00:00:00:00:00:00");
		packetHeadTlvBean.setSessionId(this.sessionId);
		packetHeadTlvBean.setOui("com");
		packetHeadTlvBean.setType(FramePacketMessage.APP_TO_SERVICE);
		packetHeadTlvBean.setLen(tlvLen);
		
		System.arraycopy(Packet.GetMessgeHeadToByte(packetHeadTlvBean), 0, buff, 0, 32);
		
		System.arraycopy(Packet.GetIntToByte2(FramePacketMessage.SET_FORGET_MOBILE_PASS_CODE), 0, buff, 0+32, 2);
		System.arraycopy(Packet.GetIntToByte2(52), 0, buff, 2+32, 2);
		
		// A value longer than its slot runs into the next slot before that slot is written; a
		// newpass over 32 bytes makes arraycopy throw.
		System.arraycopy(this.mobile.getBytes(), 0, buff,4+32 , this.mobile.getBytes().length);
		System.arraycopy(this.yzm.getBytes(), 0, buff,16+4+32 , this.yzm.getBytes().length);
		System.arraycopy(this.newpass.getBytes(), 0, buff,20+4+32 , this.newpass.getBytes().length);
		
		return buff;
	}
	
	/**
	 * Reads offsets 2 and 3 of the reply's TLV buffer through Packet.GetbyteToInt2.
	 */
	private int ByteToObject(byte[] buff)
	{
		byte[] b = new byte[2];
        System.arraycopy(buff, 2, b, 0, 2);
        
		return Packet.GetbyteToInt2(b);
	}
}
