/*
 * Sends a phone number over UDP to the address returned by IsLocalOrRemote, tagged with
 * RouterPacketMessage.PHONENUMBER_OCCUPATION_CODE. run() then polls PacketQueue every 10 ms for a
 * reply carrying this command's session id, without resending. The status decoded by ByteToObject
 * is stored in PacketQueue under that id, and a PHONENUMBER_OCCUPATION broadcast reports it. A
 * null address, or no reply within timeoutRepeat rounds, yields a timeout result.
 */
package cn.com.quavavex;

import android.content.Context;
import android.content.Intent;

import cn.com.landerix.IpPort;
import cn.com.landerix.PacketBean;
import cn.com.landerix.PacketHeadTlvBean;
import cn.com.landerix.PakcetResultsBean;
import cn.com.ralsanix.PacketQueue;
import cn.com.ralsanix.SystemCacheValue;
import cn.com.ralsanix.Tools;
import cn.com.ralsanix.UdpService;

public class VerifyPhoneNumberCmd extends BaseCmd implements Runnable {

	IpPort ipPort = new IpPort();
	String sessionId = null;
	String mac = null;
	String phoneNumber = null;



	public VerifyPhoneNumberCmd(Context cnt,String phoneNumber){	
		ipPort = super.IsLocalOrRemote(cnt);
		this.sessionId = Tools.getRandomNumber();
		this.mac = "00:00:00:00:00:00";
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void run() {
		Intent intentChange = new Intent("PHONENUMBER_OCCUPATION");
		PakcetResultsBean pakcetResultsBean = null;
		
		// A null address skips sending and goes straight to the timeout broadcast.
		if(ipPort != null){
		    byte[] buff = ObjectToByte();
		    UdpService.getInstance().fastsend(buff,ipPort.getIp(), ipPort.getPort());
		    int time=1,timeOutNumber = 0;
			PacketBean packet = null;
			int returnState = 0;
			while(true){
				packet = PacketQueue.getElements(this.sessionId);
				if(packet != null){
					pakcetResultsBean = new PakcetResultsBean("PACKET_RESULTS", this.sessionId);
					returnState = this.ByteToObject(packet.getTlvBuffer());
					PacketQueue.setPacketResults(this.sessionId, returnState);
					break;
				}else{
					// The request is sent only once, before the loop. With timeoutNum 100 and
					// timeoutRepeat 3, the wait ends after 99 + 100 + 100 = 299 sleeps of 10 ms.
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
		}else{//没有设备
			pakcetResultsBean = new PakcetResultsBean("PACKET_RESULTS_TIMEOUT", null);
		}
		intentChange.putExtra("PACKET_RESULTS", pakcetResultsBean);
		context.sendBroadcast(intentChange);
	}	
	
	private byte[] ObjectToByte()
	{
		// 20 = 2-byte code + 2-byte length + 16-byte phone number slot at offset 36. A number over
		// 16 bytes makes arraycopy throw, and a shorter one is followed by zero bytes.
		int tlvLen = 20;
		byte[] buff = new byte[32+tlvLen];
		PacketHeadTlvBean packetHeadTlvBean = new PacketHeadTlvBean();
		packetHeadTlvBean.setMac(this.mac);
		packetHeadTlvBean.setSessionId(this.sessionId);
		packetHeadTlvBean.setOui("com");
		packetHeadTlvBean.setType(FramePacketMessage.USER_REGEDIT);
		packetHeadTlvBean.setLen(tlvLen);
		
		System.arraycopy(Packet.GetMessgeHeadToByte(packetHeadTlvBean), 0, buff, 0, 32);
		
		System.arraycopy(Packet.GetIntToByte2(RouterPacketMessage.PHONENUMBER_OCCUPATION_CODE), 0, buff, 0+32, 2);
		System.arraycopy(Packet.GetIntToByte2(16), 0, buff, 2+32, 2);		
		System.arraycopy(this.phoneNumber.getBytes(), 0, buff,4+32 , this.phoneNumber.getBytes().length);
		
		return buff;
	}
	
	/**
	 * Returns the two bytes at offsets 2 and 3 of the reply's TLV buffer as an int.
	 */
	private int ByteToObject(byte[] buff)
	{
		byte[] b = new byte[2];
        System.arraycopy(buff, 2, b, 0, 2);
        
		return Packet.byteToint(b);
	}
}
