package cn.com.ralsanix;

import java.util.Random;

/**
 * Draws four-digit session ids.
 */
public class Tools {
	private static final Random random = new Random();

	/**
	 * 请求的会话id：包头中占4个字节，回复按它匹配，所以是4位数字
	 */
	public static String getRandomNumber() {
		// nextInt(9000) gives 0 to 8999, so the result runs from 1000 to 9999 and always has four
		// ASCII digits.
		return String.valueOf(1000 + random.nextInt(9000));
	}
}
