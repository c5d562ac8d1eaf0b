/*
 * Mutable holder for three strings, contactInfo, userName and contentStr, set and read through
 * accessors; any field not set stays null.
 */
package cn.com.landerix;

public class FeedBackBean {
	private String contactInfo;
	private String userName;
	private String contentStr;

	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}

	public String getContactInfo() {
		return contactInfo;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setContentStr(String contentStr) {
		this.contentStr = contentStr;
	}

	public String getContentStr() {
		return contentStr;
	}
}
