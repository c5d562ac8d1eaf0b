/*
 * Login credentials. userPw is stored as given, so any hashing must happen before setUserPw is
 * called.
 */
package cn.com.landerix;

/**
 * 登录用户：用户名和MD5密码
 */
public class UserBean {
	private String userName;
	private String userPw;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPw() {
		return userPw;
	}

	public void setUserPw(String userPw) {
		this.userPw = userPw;
	}
}
