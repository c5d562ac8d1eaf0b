/*
 * Builds one request that asks for the shared passwords of several MACs. It puts the 32-byte
 * PackageHead header first, then one 10-byte GET_SHARE_PW entry per MAC, in list order.
 */
package cn.com.talvero;

import cn.com.ralsanix.ByteToIntUnit;
import cn.com.ralsanix.PackageConstant;

import java.util.ArrayList;

public class PackageGetSharePWList {
	private PackageHead	headMessage;
	private ArrayList<String> macList;
	public PackageGetSharePWList(){
		
	}
	public PackageGetSharePWList(PackageHead headMessage,ArrayList<String> macList) {
		super();
		this.headMessage = headMessage;
		this.macList=macList;
	}

	
/**
 * 
 * 方法描述:获取封装群组
 * @return
 */
	public byte[] groupSendMassage(){
		
		// Each entry is a 2-byte tag, a 2-byte length of 6 and a 6-byte MAC. For 3 MACs the buffer
		// is 62 bytes and the third entry starts at 32+2*10=52. An empty list yields the header
		// alone.
		byte[]	buffer = new byte[32+10*macList.size()];
		byte[] temmHeand = headMessage.packageAllItem();
		System.arraycopy(temmHeand, 0, buffer, 0, temmHeand.length);
		int i=0;
		for(String str:macList){
			byte[] tem = ByteToIntUnit.intTobyte(PackageConstant.GET_SHARE_PW);
			buffer[32+0+(i*10)] = tem[0];
			buffer[33+0+(i*10)] = tem[1];
			tem = ByteToIntUnit.shortToByteArray((short)6);
			buffer[34+0+(i*10)] = tem[0];
			buffer[35+0+(i*10)] = tem[1];
			byte[] macTem = ByteToIntUnit.getMacBytes(str);
			System.arraycopy(macTem, 0, buffer, 36+(i*10), macTem.length);
			i=i+1;
		}
		
		return buffer;
	}
}
