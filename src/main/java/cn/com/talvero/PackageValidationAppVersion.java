/*
 * Builds a 68-byte update-check request: the 32-byte PackageHead header, then an APP_UPDATE tag, a
 * length of 32 and the current version text in a zero-padded 32-byte field.
 */
package cn.com.talvero;

import cn.com.ralsanix.ByteToIntUnit;
import cn.com.ralsanix.PackageConstant;

/**
 * 新版本验证
 */
public class PackageValidationAppVersion {
	private  PackageHead	headMessage;
	private  String			nowVersion;
	public PackageValidationAppVersion(){
		
	}
	
	public PackageValidationAppVersion(PackageHead headMessage,
			String nowVersion) {
		super();
		this.headMessage = headMessage;
		this.nowVersion = nowVersion;
	}

	/**
	 * 
	 * 方法描述:UDP 请求消息封装器
	 * @return 发送消息二级制字节数组
	 */
	public byte[] groupSendMassage() {
		// A zero-filled staging field pads short versions: "1.2.3" takes 5 bytes, followed by 27
		// zeros. A version longer than 32 bytes throws on the copy.
		byte[] temm= new byte[32];
		byte[]	buffer = new byte[32+4+32];
		byte[] temmHeand = headMessage.packageAllItem();
		System.arraycopy(temmHeand, 0, buffer, 0, temmHeand.length);
		byte[] tem = ByteToIntUnit.intTobyte(PackageConstant.APP_UPDATE);
		buffer[32] = tem[0];
		buffer[33] = tem[1];
		tem = ByteToIntUnit.shortToByteArray((short)32);
		buffer[34] = tem[0];
		buffer[35] = tem[1];
		byte[] tembuffer=nowVersion.getBytes();
		System.arraycopy(tembuffer, 0, temm, 0, tembuffer.length);
		// The whole 32-byte field is copied every time, so the sent length always matches the
		// declared 32.
		System.arraycopy(temm, 0, buffer, 36, temm.length);
		return buffer;
	}

}
