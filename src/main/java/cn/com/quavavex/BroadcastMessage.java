/*
 * String keys for broadcast messages; PACKET_RESULTS_OK holds the same string as PACKET_RESULTS,
 * so the two keys match the same messages.
 */
package cn.com.quavavex;

/**
 * 广播消息
 *
 */
public class BroadcastMessage {
	
	public static final String NOTICE_SHOW_N = "NOTICE_SHOW_N";//公告显示条数
	
	public static final String PACKET_RESULTS = "PACKET_RESULTS";//解析返回数据

	public static final String PACKET_RESULTS_OK = "PACKET_RESULTS";//解析返回数据==正常返回

	public static final String PACKET_RESULTS_TIMEOUT = "PACKET_RESULTS_TIMEOUT";//接口超时或者无网络返回错误数据
	
}
