/*
 * Static helpers that convert between numbers and byte arrays for the packet code, in both byte
 * orders. The short, int and long encoders and decoders mask with 0xff so sign extension cannot
 * leak into neighbouring bytes. Two parsers turn colon-separated hex MAC text and dotted IP text
 * into fixed-size byte arrays. comParseValue trims a value at its first zero byte.
 */
package cn.com.ralsanix;

/***
 * @Description 字节数组处理类
 */

public class ByteToIntUnit {

	/**
	 * 低位在前，高位在后，作为short类型
	 * 
	 * @param n
	 *            short型值
	 * @return 字节数组byte[]
	 */
	static public byte[] shortLtoH(short n) {
		// Little-endian: 0x1234 gives {0x34, 0x12}.
		byte b[] = new byte[2];
		b[0] = (byte) (n & 0xff);
		b[1] = (byte) (n >> 8 & 0xff);
		return b;
	}

	/**
	 * 只取short的低位字节
	 * 
	 * @param n
	 *            short型值
	 * @return 字节数组byte[]
	 */
	static public byte[] shortLtoH2(short n) {
		// Keeps only the low byte; 0x1234 gives {0x34}.
		byte b[] = new byte[1];
		b[0] = (byte) (n & 0xff);
		return b;
	}

	/**
	 * 将short转成byte数组
	 * 
	 * @param s
	 *            short型值
	 * @return 字节数组byte[]
	 */
	public static byte[] shortToByteArray(short s) {
		byte[] targets = new byte[2];

		for (int i = 0; i < 2; i++) {
			// Big-endian: i = 0 shifts by 8 and i = 1 by 0, so 0x1234 gives {0x12, 0x34}.
			int offset = (targets.length - 1 - i) * 8;
			targets[i] = (byte) ((s >>> offset) & 0xff);

		}
		return targets;

	}

	/**
	 * With one target byte the offset is 0, so this returns the low byte, the same as shortLtoH2.
	 */
	public static byte[] shortToByteArray2(short s) {
		byte[] targets = new byte[1];
		int offset = (targets.length - 1) * 8;
		targets[0] = (byte) ((s >>> offset) & 0xff);
		return targets;

	}

	/**
	 * Reads b[0] as unsigned: 0xFF, which is -1 as a byte, becomes 255.
	 */
	public static short byteToShort2(byte[] b) {
		int s = 0;
		if (b[0] >= 0) {
			s = s + b[0];
		} else {
			s = 256 + b[0];
		}

		return (short) s;
	}

	/**
	 * Big-endian, with both bytes read unsigned: {0x12, 0x34} gives 0x1234. {0xFF, 0xFF} sums to
	 * 65535, which the short cast turns into -1.
	 */
	public static short byteToShort(byte[] b) {
		int s = 0;
		if (b[0] >= 0) {
			s = s + b[0];
		} else {
			s = 256 + b[0];
		}
		s = s * 256;
		if (b[1] >= 0) {
			s = s + b[1];
		} else {
			s = s + 256 + b[1];
		}
		short result = (short) s;
		return result;
	}

	/**
	 * 将int转成byte数组
	 * 
	 * @param n
	 *            int型值
	 * @return 字节数组byte[]
	 */
	static public byte[] int2byte(int n) {
		// Big-endian: 0x12345678 gives {0x12, 0x34, 0x56, 0x78}.
		byte b[] = new byte[] { (byte) ((n >> 24) & 0xff),
				(byte) ((n >> 16) & 0xff), (byte) ((n >> 8) & 0xff),
				(byte) (n & 0xff) };
		return b;
	}

	// 低位在前，高位在后，作为int类型
	static public byte[] intLtoH(int n) {
		// Little-endian counterpart of int2byte: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
		byte b[] = new byte[4];
		b[0] = (byte) (n & 0xff);
		b[1] = (byte) (n >> 8 & 0xff);
		b[2] = (byte) (n >> 16 & 0xff);
		b[3] = (byte) (n >> 24 & 0xff);
		return b;
	}

	/**
	 * 将4个字节的byte数组转成int
	 * 
	 * @param res
	 *            字节数组byte[]
	 * @return int型值
	 */
	static public int byte2int(byte[] res) {
		// Reads res[0..3] big-endian and ignores any later bytes; at least four bytes are
		// required.
		int targets = 0;
		for (int i = 0; i < 4; i++) {
			int offset = (3 - i) * 8;
			targets += (res[i + 0] & 0xff) << offset;
		}
		return targets;
	}

	/**
	 * 将2个字节的byte数组转成int
	 * 
	 * @param res
	 *            字节数组byte[]
	 * @return int型值
	 */
	static public int byteToint(byte[] res) {
		// Big-endian over res[0..1], and the result is never negative: {0xFF, 0xFF} gives 65535.
		int targets = 0;
		for (int i = 0; i < 2; i++) {
			int offset = (1 - i) * 8;
			targets += (res[i + 0] & 0xff) << offset;
		}
		return targets;
	}

	/**
	 * 将int的低两个字节转成byte数组
	 * 
	 * @param n
	 *            int型值
	 * @return 字节数组byte[]
	 */
	static public byte[] intTobyte(int n) {
		// Keeps only the low 16 bits, big-endian: 0x12345678 gives {0x56, 0x78}.
		byte b[] = new byte[] { (byte) ((n >> 8) & 0xff), (byte) (n & 0xff) };
		return b;
	}

	/*
	 * 是十六进制的Mac地址（如aa:bb:cc:dd:ee:ff）转换成字节数组形式
	 */
	static public byte[] getMacBytes(String mac) {
		// Each group is parsed as hex and cut to a byte; "aa" gives 170, stored as -86. Fewer than
		// six groups leave trailing zeros, and more than six overflow the array.
		byte[] macBytes = new byte[6];
		String[] macString = mac.split(":");
		for (int i = 0; i < macString.length; i++) {
			int a = Integer.parseInt(macString[i], 16);
			macBytes[i] = (byte) a;
		}
		return macBytes;
	}

	static public byte[] getIpBytes(String ip) {
		// The limit of 4 keeps any extra dots in the last part. Each part goes through
		// Short.parseShort and is cut to a byte, so "192" is stored as -64 and "256" as 0. Fewer
		// than four parts leave zeros.
		String str[] = ip.split("\\.", 4);
		byte strbyte[] = new byte[4];
		byte index = 0;
		for (String s : str) {
			strbyte[index++] = (byte) Short.parseShort(s);
		}
		return strbyte;
	}

	// 解析二进制value值
	static public byte[] comParseValue(byte[] ybyte) {
		// Returns the bytes before the first zero: {0x41, 0x42, 0, 0x43} gives {0x41, 0x42}. An
		// empty array, or one starting with zero, returns null, not an empty array.
		int retlen = 0;
		byte retbyte[] = null;
		for (int i = 0; i < ybyte.length; i++) {
			if (ybyte[i] == 0)
				break;
			retlen += 1;
		}
		if (retlen != 0) {
			retbyte = new byte[retlen];
			System.arraycopy(ybyte, 0, retbyte, 0, retlen);
		}
		return retbyte;
	}

	/**
	 * 将4个字节的byte数组转换为无符号int
	 */
	static public long unsigned4BytesToInt(byte[] buf, int pos) {
		int firstByte = 0;
		int secondByte = 0;
		int thirdByte = 0;
		int fourthByte = 0;
		int index = pos;
		firstByte = (0x000000FF & ((int) buf[index]));
		secondByte = (0x000000FF & ((int) buf[index + 1]));
		thirdByte = (0x000000FF & ((int) buf[index + 2]));
		fourthByte = (0x000000FF & ((int) buf[index + 3]));
		// The int OR can be negative, for example FF FF FF FF gives -1; the 0xFFFFFFFFL mask
		// widens it to 4294967295, so the result spans 0 to 2^32-1.
		return (firstByte << 24 | secondByte << 16 | thirdByte << 8 | fourthByte) & 0xFFFFFFFFL;
	}

	// 低位在前的8个字节转成long
	public static long toLong(byte[] b) {
		// Little-endian over b[0..7]. Each cast to long sign-extends, and the 0xFF mask clears
		// that before shifting.
		long firstByte = (0x00000000000000FFL & (long) b[0]);
		long secondByte = (0x00000000000000FFL & (long) b[1]) << 8;
		long thirdByte = (0x00000000000000FFL & (long) b[2]) << 16;
		long fourthByte = (0x00000000000000FFL & (long) b[3]) << 24;
		long fifthByte = (0x00000000000000FFL & (long) b[4]) << 32;
		long sixthByte = (0x00000000000000FFL & (long) b[5]) << 40;
		long seventhByte = (0x00000000000000FFL & (long) b[6]) << 48;
		long eightByte = (0x00000000000000FFL & (long) b[7]) << 56;
		return firstByte | secondByte | thirdByte | fourthByte | fifthByte
				| sixthByte | seventhByte | eightByte;
	}

}
