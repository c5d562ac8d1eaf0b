package cn.com.ralsanix;

import java.util.regex.Pattern;

/**
 * Whole-string regex checks for form input; every method returns false on null.
 */
public class ValidatorUtils {
	/**
	 * matches() needs the whole string to fit, and + needs at least one character, so "" is
	 * rejected.
	 */
	private static final Pattern SAFETY_CHAR = Pattern.compile("[a-zA-Z0-9_\\-.@]+");
	/**
	 * The added range is the CJK Unified Ideographs block.
	 */
	private static final Pattern SAFETY_CHINESE_CHAR = Pattern.compile("[a-zA-Z0-9_\\-.@\\u4e00-\\u9fa5]+");
	private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
	/**
	 * The domain needs at least one dot, so "li.lei@mail" fails.
	 */
	private static final Pattern EMAIL = Pattern.compile("[\\w.%+\\-]+@[\\w\\-]+(\\.[\\w\\-]+)+");

	/**
	 * 只包含[a~zA~Z0~9_-.@]
	 */
	public static boolean isSafetyChar(String str) {
		return str != null && SAFETY_CHAR.matcher(str).matches();
	}

	/**
	 * 只包含[a~zA~Z0~9_-.@]和汉字
	 */
	public static boolean isSafetyChineseChar(String str) {
		return str != null && SAFETY_CHINESE_CHAR.matcher(str).matches();
	}

	/**
	 * 手机号码：1开头的11位数字
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/**
	 * 电话号码，type "0" 为手机号码，应用只用这一种
	 */
	public static boolean validPhone(String phone, String type) {
		return "0".equals(type) && isMobileNO(phone);
	}

	/**
	 * 邮箱地址；domain 不为 null 时还须是该域名的邮箱
	 */
	public static boolean validEmail(String email, String domain) {
		return email != null && EMAIL.matcher(email).matches()
				&& (domain == null || email.endsWith("@" + domain));
	}
}
