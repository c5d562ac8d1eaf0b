/*
 * Holds registration form values exactly as set; nothing in this class checks or transforms them.
 */
package cn.com.landerix;

/**
 * 注册信息：userName 为手机号或邮箱，yonghu 为用户名
 */
public class RegisterBean {
	private String userName;
	/**
	 * Stored as given; no hashing happens in this class.
	 */
	private String password;
	private String yonghu;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getYonghu() {
		return yonghu;
	}

	public void setYonghu(String yonghu) {
		this.yonghu = yonghu;
	}
}
