/*
 * One record parsed from a shared-password list reply. It holds the mac as colon-separated hex,
 * the password text and a one-byte type; for example, a trailing byte 0x03 gives type 3.
 */
package cn.com.landerix;

/**
 * 共享的wifi密码：设备mac、加密后的密码、共享类型（2家庭 3商业）
 */
public class SearchSharePWListBean {
	private String mac;
	private String pw;
	private int type;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getPw() {
		return pw;
	}

	public void setPw(String pw) {
		this.pw = pw;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
