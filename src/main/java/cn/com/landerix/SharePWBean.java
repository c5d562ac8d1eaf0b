/*
 * Describes a wifi to share. PackageSendSharePW writes the mac as 6 raw bytes, the SSID and the
 * password each zero-padded to 32 bytes, and the type as one byte.
 */
package cn.com.landerix;

import java.io.Serializable;

/**
 * 要共享的wifi：设备mac、SSID、加密后的密码、共享类型（1不共享 2家庭 3商业）
 */
public class SharePWBean implements Serializable {
	/**
	 * Fixed, so serialized instances stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String deviceMac;
	private String deviecSsid;
	private String devicePW;
	private int type;

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public String getDeviecSsid() {
		return deviecSsid;
	}

	public void setDeviecSsid(String deviecSsid) {
		this.deviecSsid = deviecSsid;
	}

	public String getDevicePW() {
		return devicePW;
	}

	public void setDevicePW(String devicePW) {
		this.devicePW = devicePW;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
