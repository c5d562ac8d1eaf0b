/*
 * Keeps the payload bytes and relies entirely on ParseTLV's field readers, adding no parsing.
 */
package cn.com.bravavo;

/**
 * 验证请求结果
 * 
 *
 */
public class ParseResponsePhoneNumber extends ParseTLV{

private byte[] byts = null;
	
	public ParseResponsePhoneNumber(byte[] byts) {
		super(byts);
		this.byts = byts ;
	}
}
