/*
 * Encrypt turns the UTF-8 bytes into AES/CFB output, then Base64 without line breaks; Decrypt
 * reverses both steps. Any failure, such as a key that is not 16 UTF-8 bytes or malformed Base64,
 * is printed and returns null, so callers must check for null.
 */
package cn.com.ralsanix;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * wifi密码的AES加解密（16位密钥，CFB不填充，Base64）：24字节以内的密码，密文不超过32字节的密码字段
 */
public class AES {
	/**
	 * Without padding the ciphertext has as many bytes as the input; for example, 24 bytes give 32
	 * Base64 characters.
	 */
	public static String Encrypt(String sSrc, String sKey) {
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, sKey).doFinal(sSrc.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String Decrypt(String sSrc, String sKey) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, sKey).doFinal(Base64.decode(sSrc, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Cipher cipher(int mode, String sKey) throws Exception {
		byte[] key = sKey.getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
		return cipher;
	}
}
