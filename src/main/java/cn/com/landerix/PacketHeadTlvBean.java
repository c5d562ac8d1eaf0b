/*
 * Header bean with defaults for the fields a request leaves unset, so a fresh instance already
 * encodes an oui, a mac and an ip.
 */
package cn.com.landerix;

/**
 * 32字节的数据包头（字段同 HeadMessageBean）：type 0-1, oui 2-4, mac 5-10, sessionId 11-14,
 * ip 15-18, prot 19-20, splitFalg 21, splitNumber 22-25, len 26-27, resv 28-31
 */
public class PacketHeadTlvBean extends HeadMessageBean {

	public PacketHeadTlvBean() {
		setOui("com");
		setMac("00:00:00:00:00:00");
		setIp("0.0.0.0");
	}

	/**
	 * 收到的包头，Packet.GetMessgeHeadAndTLV 从这些字节中逐项填入
	 */
	public PacketHeadTlvBean(byte[] head) {
		this();
	}

	/**
	 * 有效载荷长度，各命令以int给出，包头中占两个字节
	 */
	public void setLen(int len) {
		// The cast keeps the low 16 bits: 0x8001 becomes a negative short but is still written as
		// 0x80, 0x01.
		setLen((short) len);
	}
}
