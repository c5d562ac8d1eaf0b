/*
 * Numeric message codes for the server protocol; CheckUpdateService writes APP_UPDATE as two bytes
 * at offset 32 of its request. Request codes sit below 0x8000, 0x8000 marks a successful business
 * request, and the 0x81xx values are failure codes.
 */
package cn.com.ralsanix;

public class PackageConstant {

	
	public static final int YEWU_SUCCESS=0x8000;// 业务请求成功
	
	/**
	 * GET_MAC_IP_PORT and SEND_SHARE_PW both equal 0x00C3, so a received code alone cannot tell
	 * which one is meant.
	 */
	public static final int GET_MAC_IP_PORT=0x00C3;// 获取MAC地址和端口
	public static final int SEND_SHARE_PW=0x00C3;// 发送密码密文 共享密码
	public static final int SHARE_PW=0x228;// 输入原密码 共享 密码
	public static final int GET_SHARE_PW=0x229;// 获取共享密码
	
	public static final int USER_REGEDIT=0X00B6;// 用户注册
	public static final int APP_UPDATE=0X0227;// 软件版本升级
	//============登录
	public static final int USER_LOGIN=0X0204;// 用户登录
	public static final int USER_LOGIN_TITLE=0X00B8;// 用户登录标题

	//=======邮箱忘记密码
	public static final int EMAIL_FORGET_PW=0X0217;// 邮箱忘记密码
	//=======手机忘记密码
	public static final int PHONE_FORGET_PW_CHECK_CODE=0X0215;// 手机忘记密码校验验证码
	public static final int PHONE_FORGET_PW=0X0216;// 手机忘记密码
	//========邮箱激活码发送
	public static final int SEND_REG_EMAIL_MESSAGE=0X0303;// 发送邮箱校验码
	public static final int VALIDATION_EMAIL=0X0305;// 校验邮箱 E激活码
	//========手机注册
	public static final int SEND_REG_PNONE_NUMBER=0X0301;// 发送注册手机号
	public static final int SEND_REG_PNONE_MESSAGE=0X0302;// 发送 手机校验码
	public static final int VALIDATION_USER_NAME=0X0304;// 校验用户名
	public static final int VALIDATION_PHONE=0X0306;// 校验手机
	public static final int YZM_PHONE=0X0307;// 校验手机
	
	
	/**
	 * Failure codes run from 0x8101 to 0x8112 with gaps; a new code must not reuse an existing
	 * value.
	 */
	public static final int CHECK_ERROR=0X8104;//校验失败
	public static final int WIFI_BIND_USER_ERROR=0X8101;//WIFI绑定用户失败
	public static final int PHONE_REG_ERROR=0X8102;//用户注册失败
	public static final int USER_ERROR=0X8103;//用户资料不存在
	public static final int PHONE_ERROR=0X8105;//手机错误
	public static final int EMAIL_ERROR=0X8107;//邮箱错误
	public static final int Email_NO_ACTIVE=0X8108;//账号未验证
	
	public static final int NOT_MACTH_UNAMEEMAIL=0X8111;//用户名和邮箱不匹配
	public static final int OLDPWD_FAIL=0X8112;//原密码验证失败
}
