/*
 * Holds the fields of the 32-byte packet header as plain properties. PackageHead turns them into
 * bytes, and received bytes are parsed into the PacketHeadTlvBean subclass. The setters do no
 * checking, so field widths only take effect when the bytes are written.
 */
package cn.com.landerix;

/**
 * PackageHead 封装、ParseHead 解析的消息头
 */
public class HeadMessageBean {
	/**
	 * Written as two big-endian bytes at the start of the header; for example, 0xC3 becomes 0x00,
	 * 0xC3.
	 */
	private int type;
	private String oui;
	private String mac;
	private String sessionId;
	private String ip;
	private int prot;
	private short splitFalg;
	private int splitNumber;
	private short len;
	/**
	 * Nothing in this class assigns it, so it keeps its default of 0, and bytes 28 to 31 come out
	 * as zero.
	 */
	private int resv;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getOui() {
		return oui;
	}

	public void setOui(String oui) {
		this.oui = oui;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getProt() {
		return prot;
	}

	public void setProt(int prot) {
		this.prot = prot;
	}

	public short getSplitFalg() {
		return splitFalg;
	}

	public void setSplitFalg(short splitFalg) {
		this.splitFalg = splitFalg;
	}

	public int getSplitNumber() {
		return splitNumber;
	}

	public void setSplitNumber(int splitNumber) {
		this.splitNumber = splitNumber;
	}

	public short getLen() {
		return len;
	}

	public void setLen(short len) {
		this.len = len;
	}

	public int getResv() {
		return resv;
	}
}
