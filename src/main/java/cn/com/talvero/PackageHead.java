/*
 * Turns a HeadMessageBean into the fixed 32-byte header that every request builder copies into
 * bytes 0–31 of its buffer.
 */
package cn.com.talvero;

import cn.com.landerix.HeadMessageBean;
import cn.com.ralsanix.ByteToIntUnit;

public class PackageHead {
	private HeadMessageBean headMessage;
	public PackageHead(){
		
	}
	public PackageHead(HeadMessageBean headMessage) {
		super();
		this.headMessage = headMessage;
	}
	
	
	
	
	/**
	 * 
	 * 方法描述:UDP 包头封装工具
	 * @return
	 */
		public byte[] packageAllItem(){
		// Layout: 0–1 type, 2–4 oui, 5–10 MAC, 11–14 session id, 15–18 IP, 19–20 port, 21 split
		// flag, 22–25 split number, 26–27 len, 28–31 resv. Only the leading bytes of each
		// conversion are kept.
		byte[]	byts = new byte[32];
		// 请求类型
		byte[] tem = ByteToIntUnit.intTobyte(headMessage.getType());
		byts[0]	= tem[0];
		byts[1]	= tem[1];
		// Uses the platform default charset. The oui must encode to at least 3 bytes, or the index
		// throws; any bytes past the third are dropped.
		tem = headMessage.getOui().getBytes();
		byts[2]	= tem[0];
		byts[3]	= tem[1];
		byts[4]	= tem[2];
		// 手机mac地址
		tem = ByteToIntUnit.getMacBytes(headMessage.getMac());
		byts[5]	= tem[0];
		byts[6]	= tem[1];
		byts[7]	= tem[2];
		byts[8]	= tem[3];
		byts[9]	= tem[4];
		byts[10]	= tem[5];
		//会话id
		tem=headMessage.getSessionId().getBytes();
		byts[11]	= tem[0];
		byts[12]	= tem[1];
		byts[13]	= tem[2];
		byts[14]	= tem[3];
		//服务器ip
		tem=ByteToIntUnit.getIpBytes(headMessage.getIp());
		byts[15]	= tem[0];
		byts[16]	= tem[1];
		byts[17]	= tem[2];
		byts[18]	= tem[3];
		//服务器prot
		tem=ByteToIntUnit.shortToByteArray((short)headMessage.getProt());
		byts[19]	= tem[0];
		byts[20]	= tem[1];
		
		// Only the first byte of the converted split flag fits the single-byte field.
		byts[21]	= ByteToIntUnit.shortToByteArray2(headMessage.getSplitFalg())[0];
		tem=ByteToIntUnit.int2byte(headMessage.getSplitNumber());
		byts[22]	= tem[0];
		byts[23]	= tem[1];
		byts[24]	= tem[2];
		byts[25]	= tem[3];
		
		tem=ByteToIntUnit.shortToByteArray(headMessage.getLen());
		byts[26]	= tem[0];
		byts[27]	= tem[1];
		
		tem=ByteToIntUnit.int2byte(headMessage.getResv());
		byts[28]	= tem[0];
		byts[29]	= tem[1];
		byts[30]	= tem[2];
		byts[31]	= tem[3];
		return byts;
		
		
		
	}
	
	
	
}
