/*
 * Pairs a parsed header with the payload bytes after it; the array is stored as passed, not
 * copied.
 */
package cn.com.landerix;

/**
 * ParseHead 解析出的消息头和有效载荷
 */
public class MessgeHeadAndTLV {
	private HeadMessageBean headMesBen;
	private byte[] byts;

	public void setHeadMesBen(HeadMessageBean headMesBen) {
		this.headMesBen = headMesBen;
	}

	public void setByts(byte[] byts) {
		this.byts = byts;
	}
}
