/*
 * Public mutable fields with no accessors; all start at zero except totalBytes, which starts at
 * 1024.
 */
package cn.com.landerix;

public class NetWorkSpeedInfo {
	// 瞬时速度
	public long speed = 0;
	// 已下载字节数
	public long hadFinishedBytes = 0;
	// 下载总字节数
	public long totalBytes = 1024;

	public int networkType = 0;
	public int downloadPercent = 0;
}
