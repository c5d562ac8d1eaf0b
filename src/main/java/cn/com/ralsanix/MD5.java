package cn.com.ralsanix;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex-encodes the MD5 digest of a string's default-charset bytes, which are UTF-8 on Android.
 */
public class MD5 {
	/**
	 * 字符串的MD5，32位小写十六进制
	 */
	public static String GetMD5Code(String strObj) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(strObj.getBytes());
			StringBuilder result = new StringBuilder();
			for (byte b : digest) {
				// Adding 0x100 forces three hex digits, so substring(1) keeps the leading zero:
				// 0x0a gives "10a", then "0a".
				result.append(Integer.toHexString((b & 0xff) + 0x100).substring(1));
			}
			return result.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
