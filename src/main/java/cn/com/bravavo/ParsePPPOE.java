/*
 * Keeps the payload bytes and relies entirely on ParseTLV's field readers, adding no parsing.
 */
package cn.com.bravavo;

/**
 * PPPOE登录信息返回解析
 * 
 *
 */
public class ParsePPPOE extends ParseTLV{
	
	private byte[] byts = null;

	public ParsePPPOE(byte[] byts) {
		super(byts);
		this.byts = byts ;
	}
	
}
