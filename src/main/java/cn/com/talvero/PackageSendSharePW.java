/*
 * Builds a 107-byte request that shares a device's Wi-Fi credentials. It puts the PackageHead
 * header first, then a SHARE_PW tag and a length of 71, then fixed fields: MAC at 36, SSID at 42,
 * password at 74 and type at 106.
 */
package cn.com.talvero;

import cn.com.landerix.SharePWBean;
import cn.com.ralsanix.ByteToIntUnit;
import cn.com.ralsanix.PackageConstant;

public class PackageSendSharePW {
	
	private  PackageHead headMessage;
	private  SharePWBean  sharePWBean;
	public PackageSendSharePW(){}
	public PackageSendSharePW(PackageHead packageHead, SharePWBean sharePWBean) {
		super();
		this.headMessage = packageHead;
		this.sharePWBean = sharePWBean;
	}
	
	
	
	public byte[] groupSendMassage(){
		// 71 = 6 MAC + 32 SSID + 32 password + 1 type, and 32 header + 4 tag/length + 71 = 107.
		byte[]	buffer = new byte[32+75];
		byte[] temmHeand = headMessage.packageAllItem();
		System.arraycopy(temmHeand, 0, buffer, 0, temmHeand.length);
		byte[] tem = ByteToIntUnit.intTobyte(PackageConstant.SHARE_PW);
		buffer[32+0] = tem[0];
		buffer[33] = tem[1];
		tem = ByteToIntUnit.shortToByteArray((short)71);
		buffer[34] = tem[0];
		buffer[35] = tem[1];
		
		byte[] macTem=ByteToIntUnit.getMacBytes(sharePWBean.getDeviceMac());
		System.arraycopy(macTem, 0, buffer, 32+4, macTem.length);
		byte[] ssidTem = sharePWBean.getDeviecSsid().getBytes();
		// The SSID field is 32 bytes (42–73), so the encoded SSID must fit in 32 bytes; shorter
		// values leave zeros.
		System.arraycopy(ssidTem, 0, buffer, 32+10, ssidTem.length);
		byte[] pwTem = sharePWBean.getDevicePW().getBytes();
		// The password field spans 74–105; a password longer than 32 bytes runs into the type byte
		// or past the buffer end.
		System.arraycopy(pwTem, 0, buffer, 32+42, pwTem.length);
		// Only the first converted byte of the type is copied into the last byte, offset 106.
		System.arraycopy(ByteToIntUnit.shortToByteArray2((short)sharePWBean.getType()), 0, buffer, 74+32, 1);
		return buffer;
	}
}
