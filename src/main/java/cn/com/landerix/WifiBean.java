/*
 * One row of the wifi list as MyAdapter draws it: leave picks the signal icon, passType the lock,
 * and falg and intent the status text. The remaining flags are plain state that the adapter does
 * not read.
 */
package cn.com.landerix;

/**
 * wifi列表的一行。falg："1"已连接 "2"有共享密码 "3"已保存 "4"其他
 */
public class WifiBean {
	/**
	 * Raw signal strength, handed to WifiManager.calculateSignalLevel, which maps it to 0 to 3.
	 */
	private int leave;
	/**
	 * Capability text. The adapter shows a lock when it contains "WPA" or "WEP"; null counts as
	 * open.
	 */
	private String passType;
	private String ssid;
	private String deviceMac;
	private boolean read;
	private String falg;
	/**
	 * Only consulted when falg is "1": true shows connected, false shows connected without
	 * internet access.
	 */
	private boolean intent;
	private boolean select;
	private boolean getPw;
	private int getPwType;

	public int getLeave() {
		return leave;
	}

	public void setLeave(int leave) {
		this.leave = leave;
	}

	public String getPassType() {
		return passType;
	}

	public void setPassType(String passType) {
		this.passType = passType;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public String getFalg() {
		return falg;
	}

	public void setFalg(String falg) {
		this.falg = falg;
	}

	public boolean isIntent() {
		return intent;
	}

	public void setIntent(boolean intent) {
		this.intent = intent;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isGetPw() {
		return getPw;
	}

	public void setGetPw(boolean getPw) {
		this.getPw = getPw;
	}

	public int getGetPwType() {
		return getPwType;
	}

	public void setGetPwType(int getPwType) {
		this.getPwType = getPwType;
	}
}
