/*
 * Reads fields out of a TLV payload, where each child element starts with a 2-byte type and a
 * 2-byte length, followed by the value. Callers pass absolute offsets into the shared data array,
 * and the value readers turn a byte range into a string, number, MAC or IP text.
 * getParseChildLength also adds the length plus 4 header bytes to the running total tem, which
 * callers read with getTem or reset with setTem to step from one element to the next.
 */
package cn.com.bravavo;

import cn.com.ralsanix.ByteToIntUnit;

public class ParseTLV {

	private int childLength ;
	/**
	 * Running offset that grows by childLength + 4 on every length read; for example, two elements
	 * of lengths 6 and 10 bring it from 0 to 24.
	 */
	private int tem = 0 ;
	private byte[] data = null;

	public ParseTLV(byte[] byts) {
		this.data = byts;

	}

	public int getTem() {
		return tem;
	}

	public void setTem(int tem) {
		this.tem = tem;
	}

	

	

	// 子段类型解析方法
	public int getParseChildType(int t) {
		// Reads the two bytes at t and t+1 and converts them with byteToShort, so t+1 must lie
		// inside the array.
		int type = 0;
		byte[] b = new byte[2];
		for (int i = 0; i < 2; i++) {
			b[0] = data[t];
			b[1] = data[t + 1];
		}
		type = ByteToIntUnit.byteToShort(b);
		return type;
	}

	public int getResultType(int type) {
		int length = 0;
		// Only the element at offset 0 is checked. On a type mismatch it returns 0 and leaves tem
		// unchanged, while a match also advances tem.
		if (getParseChildType(0) == type) {
			 length = getParseChildLength(2);
		}
		return length;
	}
	
	public int getResultType(int type,int index) {
		int length = 0;
		// Makes the same check at any offset, reading the length two bytes after the type.
		if (getParseChildType(index) == type) {
			 length = getParseChildLength(index+2);
		}
		return length;
	}
	

	// 子段长度解析方法
	public int getParseChildLength(int t) {
		byte[] b = new byte[2];
		for (int i = 0; i < 2; i++) {
			b[0] = data[t];
			b[1] = data[t + 1];
		}
		// The call changes shared state, so reading the same length twice adds it to tem twice.
		childLength = ByteToIntUnit.byteToint(b);
		tem = tem + childLength + 4 ; 
		return childLength;
	}

	// 默认解析方法
	public String getParseChildValue(int index, int end) {
		// Chooses by byte count: more than one byte becomes text, exactly one byte is returned as
		// its number in decimal, and zero or a negative count gives an empty string.
		if (end > 1) {
			byte[] b = new byte[end];
			for (int i = 0; i < end; i++) {
				b[i] = data[index + i];
			}
			// A null from comParseValue becomes an empty string rather than an error.
			return ByteToIntUnit.comParseValue(b) == null ? "" : new String(
					ByteToIntUnit.comParseValue(b));
		} else if (end == 1) {
			byte[] b = new byte[end];
			b[0] = data[index];
			return String.valueOf(ByteToIntUnit.byteToShort2(b));
		} else {
			return "";
		}
	}

	// Short型解析方法
	public int getParseChildValueShort(int index, int end) {
		// Stays 3 when end is zero or negative, since neither branch runs.
		int value = 3;
		if (end > 1) {
			byte[] b = new byte[end];
			for (int i = 0; i < end; i++) {
				b[i] = data[index + i];
			}
			value = ByteToIntUnit.byteToShort(b);
		} else if (end == 1) {
			byte[] b = new byte[end];
			b[0] = data[index];
			value = ByteToIntUnit.byteToShort2(b);
		}
		return value;
	}

	// Long型解析方法
	public long getParseChildValueLong(int index, int end) {
		// Also stays 3 for a zero or negative end. A multi-byte range is read by
		// unsigned4BytesToInt from the start of the copy.
		long value = 3;
		if (end > 1) {
			byte[] b = new byte[end];
			for (int i = 0; i < end; i++) {
				b[i] = data[index + i];
			}
			value = ByteToIntUnit.unsigned4BytesToInt(b, 0);
		} else if (end == 1) {
			byte[] b = new byte[end];
			b[0] = data[index];
			value = ByteToIntUnit.byteToShort2(b);
		}
		return value;
	}
	
	public String getParseChildValueMac(int index, int end) {
		byte[] b = new byte[end];
		for (int i = 0; i < end; i++) {
			b[i] = data[index + i];
		}
		String result = "";
		for (int i = 0; i < b.length; i++) {
			// byte为8个二进制位，结果可以用2个16进制数字表示，但由于Java中没有unsigned
			// byte因此需要将byte和0xff进行逻辑与操作
			// 再通过Integer.toString转换为16进制
			String temp = Integer.toString((b[i] & 0xff) + 0x100, 16);
			if (i == 0)
				result += temp.substring(temp.length() - 2, temp.length());
			else
				result += ":" + temp.substring(temp.length() - 2, temp.length());
		}
		return result;
	}
	
	//解析分片数
		public int parseSplitNumber(int index,int end){
			// This local array tem is separate from the field tem, so reading a split count leaves
			// the running offset alone. end must not exceed 4.
			byte [] tem = new byte[4] ;
			for (int i = 0; i < end; i++) {
				tem[i] = data[index+i];
			}
			int  number = ByteToIntUnit.byte2int(tem) ;
			return number ;
			
		}
		
		/**
		 * Joins one number per byte with dots, converting each byte with byteToShort2.
		 */
		public String getParseChildValueIP(int index, int end) {
			byte[] byte1 = new byte[1];
			String result = "";
			for (int i = 0; i < end; i++) {
				byte1[0] = data[index + i];
				if (i == 0)
					result += ByteToIntUnit.byteToShort2(byte1);
				else
					result += "." + ByteToIntUnit.byteToShort2(byte1);
			}
			return result;
		}  
		
		//解析port
		public short parsePort(int index,int end){
			// end must not exceed 2. The bytes are converted with byteToShort.
			byte [] tem = new byte[2] ;
			for (int i = 0; i < end; i++) {
				tem[i] = data[index+i];
			}
			short len = ByteToIntUnit.byteToShort(tem) ;
			return len ;
			
		}

}
