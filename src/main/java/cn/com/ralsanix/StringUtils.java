package cn.com.ralsanix;

/**
 * Null-tolerant string helpers for SSIDs and form fields.
 */
public class StringUtils {
	/**
	 * 去掉WifiInfo给出的SSID两边的引号
	 */
	public static String trimMao(String ssid) {
		// The length check stops a lone quote character from reaching substring(1, 0), which would
		// throw.
		if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			return ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/**
	 * 去掉两端空白，null 返回 ""
	 */
	public static String myTrim(String str) {
		return str == null ? "" : str.trim();
	}

	public static boolean isBlank(String str) {
		return myTrim(str).length() == 0;
	}
}
