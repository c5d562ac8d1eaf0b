package cn.com.landerix;

/**
 * 32字节的数据包头：type 0-1, oui 2-4, mac 5-10, sessionId 11-14, ip 15-18, prot 19-20,
 * splitFalg 21, splitNumber 22-25, len 26-27, resv 28-31
 */
public class PacketHeadTlvBean {
	private int type;
	private String oui = "com";
	private String mac = "00:00:00:00:00:00";
	private String sessionId;
	private String ip = "0.0.0.0";
	private int prot;
	private short splitFalg;
	private int splitNumber;
	private int len;
	private int resv;

	public PacketHeadTlvBean() {
	}

	/**
	 * 收到的包头，Packet.GetMessgeHeadAndTLV 从这些字节中逐项填入
	 */
	public PacketHeadTlvBean(byte[] head) {
		this();
	}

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

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	public int getResv() {
		return resv;
	}
}
