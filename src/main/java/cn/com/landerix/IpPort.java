/*
 * Plain holder that pairs a server address with its port; neither value is checked when set.
 */
package cn.com.landerix;

/**
 * 服务器的IP和端口
 */
public class IpPort {
	private String ip;
	private int port;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
