/*
 * Holds app-wide constants plus one mutable server host, SERVER_IP. The port getters compare that
 * host with REMOTE_SERVER_IP: a match yields the remote ports, and any other host yields the local
 * ones.
 */
package cn.com.ralsanix;

public class Constants {
	
	public static final int HOME=2;
	public static final int SHANGYE=3;
	
	public static final int DEV_OFFLINE=0; // 设备离线
	public static final int DEV_REMOTE_ONLINE=1; // 设备在外网在线
	public static final int DEV_LOCAL_ONLINE=2;// 设备在内网在线
	public static final int DEV_NO_USER=3;// 设备无用户绑定

	static String SERVER_IP="www.server.example";
	public static void SetServer_IP(String IP)
	{
		SERVER_IP=IP;
	}
	
	public static String GetServer_IP()
	{
		return SERVER_IP;
	}
		
	public static String GetServer_SmartSocket_IP()
	{
		return SERVER_IP;
	}
	
	/**
	 * With the default host this returns 61208; after SetServer_IP with any other host it returns
	 * 5678.
	 */
	public static int GetServer_SmartSocket_IP_PORT()
	{
		return REMOTE_SERVER_IP.equals(SERVER_IP)?REMOTE_SERVER_SMARTSOCKET_PORT:LOCAL_SERVER_SMARTSOCKET_PORT;
	}
	
	/**
	 * Follows the same rule for the main port: 51208 for the remote host, 4014 otherwise.
	 */
	public static int GetSERVER_PORT()
	{
		return REMOTE_SERVER_IP.equals(SERVER_IP)?REMOTE_SERVER_PORT:LOCAL_SERVER_PORT;
	}
	
	public static final String  REMOTE_SERVER_IP="www.server.example";
	public static final int REMOTE_SERVER_PORT = 51208;
	public static final int LOCAL_SERVER_PORT = 4014;
	
	public static final int REMOTE_SERVER_SMARTSOCKET_PORT = 61208;
	public static final int LOCAL_SERVER_SMARTSOCKET_PORT = 5678;
	public static final int REMOTE_SERVER_SMARTCOMPANION_PORT = 51210;

	
	/**
	 * Each repeat count is paired with a per-attempt wait; the SMARTCOMPANION pair is kept
	 * separate from the general pair.
	 */
	public static final int TIME_OUT_REPEAT = 5;
	public static final int TIME_OUT_ONCE = 200;
	
	public static final int TIME_OUT_REPEAT_SMARTCOMPANION = 4;;
	public static final int TIME_OUT_ONCE_SMARTCOMPANION = 100;;
	
	public static final int WIFI_LEVEL = 25;
	
	public static final String WAIT_STRNG = "loading...";
	public static final String SPEED_FILE_PATH = "http://www.server.example:8080/itravel/36.7-1.7.8.apk";
	public static final String  SAVE_USER_FILE_NAME="saveuser";
	
	public static final int NO_SELECT=1;
	
	
}
