/*
 * Splits a received frame into a decoded fixed 32-byte header and the payload that follows it.
 * getMessgeHeadAndTLV reads each header field at a fixed offset (type at 0, OUI at 2, MAC at 5,
 * session id at 11, IP at 15, port at 19, split flag at 21, split count at 22, payload length at
 * 26) and then copies that many bytes starting at offset 32. Each parse method takes a start index
 * and a byte count and reads from the shared data array, so the array must hold at least the
 * header.
 */
package cn.com.bravavo;

import android.util.Log;

import cn.com.landerix.HeadMessageBean;
import cn.com.landerix.MessgeHeadAndTLV;
import cn.com.ralsanix.ByteToIntUnit;

public class ParseHead {

	private byte[] data = null;

	public ParseHead(byte[] data) {
		this.data = data;
	}

	/**
	 * Returns null when a read runs past the array, because the exception is printed and
	 * swallowed. It also returns null when the declared length does not fit, so callers must check
	 * for null.
	 */
	public MessgeHeadAndTLV getMessgeHeadAndTLV() {
		try {
			MessgeHeadAndTLV tlv = new MessgeHeadAndTLV();
			HeadMessageBean headMbean = new HeadMessageBean();
			headMbean.setMac(getParseChildValueMac(5, 6));
			headMbean.setOui(parseOUI(2,3)) ;
			headMbean.setType(parseType(0,2));
			headMbean.setSessionId(parseSessionId(11,4)) ;
			headMbean.setIp(getParseChildValueIP(15, 4)) ;
			headMbean.setProt(parsePort(19, 2));
			headMbean.setSplitFalg(parseSplitFlag(21, 1)) ;
			headMbean.setSplitNumber(parseSplitNumber(22,4)) ;
			headMbean.setLen(parseLength(26, 2));
			tlv.setHeadMesBen(headMbean);
			Log.i("length", "***************byte1:"+data.length);
			// payload starts after the 32-byte header
			long payloadLength = headMbean.getLen();
			// The length comes back as a short, so a value with the top bit set is negative and is
			// rejected. For example, a 40-byte frame allows at most 8 payload bytes, so a length
			// of 10 returns null.
			if (payloadLength < 0 || payloadLength > data.length - 32) {
				return null;
			}
			byte[] byte1 = new byte[(int) payloadLength];
			for (int i = 0; i < byte1.length; i++) {
				byte1[i] = data[i + 32];
			}
			Log.i("send", "***************HeadBean:"+headMbean.toString());
			tlv.setByts(byte1);
			return tlv;
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {

			}
		}
		return null;
	}

	//解析OUI
	public String parseOUI(int index,int end){
		// The buffer is fixed at three bytes, so an end above 3 throws. The bytes become a string
		// through the platform default charset.
		byte [] tem = new byte[3] ;
		for (int i = 0; i < end; i++) {
			tem[i] = data[index+i];
		}
		String reString = new String(tem);
		return reString ;
		
	}
	
	
	//解析type
	public int parseType(int index,int end){
		
		byte [] tem = new byte[2] ;
		for (int i = 0; i < end; i++) {
			tem[i] = data[index+i];
		}
		// The short from byteToShort is widened to int with its sign kept.
		int  len = ByteToIntUnit.byteToShort(tem) ;
		return len ;
		
	}
	
	//解析SessionId
	public String parseSessionId(int index,int end){
		byte [] tem = new byte[4] ;
		for (int i = 0; i < end; i++) {
			tem[i] = data[index+i];
		}
		String reString = new String(tem);
		return reString ;
	}
	
	//解析port
	public short parsePort(int index,int end){
		byte [] tem = new byte[2] ;
		for (int i = 0; i < end; i++) {
			tem[i] = data[index+i];
		}
		short len = ByteToIntUnit.byteToShort(tem) ;
		return len ;
		
	}
		
	//解析分片标志
	public short parseSplitFlag(int index,int end){
		byte [] tem = new byte[1] ;
		for (int i = 0; i < end; i++) {
			tem[i] = data[index+i];
		}
		// A single byte goes through byteToShort2, the same one-byte converter used for each IP
		// octet.
		short len = ByteToIntUnit.byteToShort2(tem) ;
		return len ;
	}
	
	//解析分片数
	public int parseSplitNumber(int index,int end){
		byte [] tem = new byte[4] ;
		for (int i = 0; i < end; i++) {
			tem[i] = data[index+i];
		}
		int  number = ByteToIntUnit.byte2int(tem) ;
		return number ;
		
	}
	
	//解析长度
	public short parseLength(int index,int end){
		byte [] tem = new byte[2] ;
		for (int i = 0; i < end; i++) {
			tem[i] = data[index+i];
		}
		short len = ByteToIntUnit.byteToShort(tem) ;
		return len ;
		
	}
	
	// MAC解析方法
		public String getParseChildValueMac(int index, int end) {
			byte[] b = new byte[end];
			for (int i = 0; i < end; i++) {
				b[i] = data[index + i];
			}
			String result = "";
			for (int i = 0; i < b.length; i++) {
				// Adding 0x100 forces three hex digits so the last two keep a leading zero: 0x0a
				// becomes "10a", giving "0a". Six bytes then read like "0a:ff:01:02:03:04".
				String temp = Integer.toString((b[i] & 0xff) + 0x100, 16);
				if (i == 0)
					result += temp.substring(temp.length() - 2, temp.length());
				else
					result += ":" + temp.substring(temp.length() - 2, temp.length());
			}
			return result;
		}
		
		// IP解析方法
		public String getParseChildValueIP(int index, int end) {
			byte[] byte1 = new byte[1];
			String result = "";
			// Each byte is converted on its own through byteToShort2, and the results are joined
			// with dots, one number per byte, with no dot before the first.
			for (int i = 0; i < end; i++) {
				byte1[0] = data[index + i];
				if (i == 0)
					result += ByteToIntUnit.byteToShort2(byte1);
				else
					result += "." + ByteToIntUnit.byteToShort2(byte1);
			}
			return result;
		}

	

}
