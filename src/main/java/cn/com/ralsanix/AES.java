package cn.com.ralsanix;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * wifi密码的AES加解密（16位密钥，ECB/PKCS5，Base64），密文放入32字节的密码字段
 */
public class AES {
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
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(sKey.getBytes("UTF-8"), "AES"));
		return cipher;
	}
}
