/*
 * Carries one received datagram: the sender IP, the parsed header, the raw payload bytes and a
 * free-form decoded object. Packet.GetMessgeHeadAndTLV sets only the header and payload; all four
 * fields start null.
 */
package cn.com.landerix;

public class PacketBean {
	//远程ip。
	private String remoteIp = null; 
	//数据包头TLV结构
	private PacketHeadTlvBean packetHeadBean=null;	
	//接收到数据包中的有效载荷
	private byte[] tlvBuffer=null;	
	//最后转换成你想要的对象
	private Object tlvObject = null;				
	public String getRemoteIp() {
		return remoteIp;
	}
	public void setRemoteIp(String remoteIp) {
		this.remoteIp = remoteIp;
	}
	public PacketHeadTlvBean getPacketHeadBean() {
		return packetHeadBean;
	}
	public void setPacketHeadBean(PacketHeadTlvBean packetHeadBean) {
		this.packetHeadBean = packetHeadBean;
	}
	public byte[] getTlvBuffer() {
		return tlvBuffer;
	}
	public void setTlvBuffer(byte[] tlvBuffer) {
		this.tlvBuffer = tlvBuffer;
	}
	public Object getTlvObject() {
		return tlvObject;
	}
	public void setTlvObject(Object tlvObject) {
		this.tlvObject = tlvObject;
	}
}
