/*
 * Holds static constants: the oui string and two sets of UDP timeout and retry counts, the second
 * set marked by the ThREE prefix.
 */
package cn.com.ralsanix;

public class SystemCacheValue {
	/**
	 *  oui 
	 */
	public static final String oui ="com";
	/**
	 * UDP请求超时次数
	 */
	public static final int timeoutNum =100;
	/**
	 * UDP请求超时尝试重新请求次数
	 */
	public static final int timeoutRepeat =3;
	
	
	public static final int ThREEtimeoutNum =700;
	/**
	 * UDP请求超时尝试重新请求次数
	 */
	public static final int ThREEtimeoutRepeat =1;
}
