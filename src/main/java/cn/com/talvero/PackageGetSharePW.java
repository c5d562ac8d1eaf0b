/*
 * Builds a 42-byte request for the shared password of one MAC: the 32-byte header from
 * PackageHead, then a GET_SHARE_PW tag, a length of 6 and the 6 MAC bytes.
 */
package cn.com.talvero;

import cn.com.ralsanix.ByteToIntUnit;
import cn.com.ralsanix.PackageConstant;

/**
 * 查询群组获取的wifi业务密码命令包封装类
 */
public class PackageGetSharePW {
	
	private PackageHead	headMessage;
	private String mac;
	
	public PackageGetSharePW(){
		
	}
	public PackageGetSharePW(PackageHead headMessage, String mac) {
		super();
		this.headMessage = headMessage;
		this.mac = mac;
	}

	
/**
 * 
 * 方法描述:获取封装群组
 * @return
 */
	public byte[] groupSendMassage(){
		// Offsets: 32–33 hold the first two tag bytes, 34–35 the length, and 36–41 the MAC.
		byte[]	buffer = new byte[32+10];
		byte[] temmHeand = headMessage.packageAllItem();
		System.arraycopy(temmHeand, 0, buffer, 0, temmHeand.length);
		byte[] tem = ByteToIntUnit.intTobyte(PackageConstant.GET_SHARE_PW);
		buffer[32] = tem[0];
		buffer[33] = tem[1];
		tem = ByteToIntUnit.shortToByteArray((short)6);
		buffer[34] = tem[0];
		buffer[35] = tem[1];

		byte[] macTem = ByteToIntUnit.getMacBytes(mac);
		System.arraycopy(macTem, 0, buffer, 36, macTem.length);
		return buffer;
	}

}
