/*
 * Holds only compile-time constants shared by the command classes: int codes written into the
 * two-byte message-type field at offset 32 of an outgoing packet, String values used as Android
 * Intent actions for the broadcast that reports each command's outcome, and plain int flags and
 * status values. There is no state and no method. Because static final primitives and strings are
 * inlined where they are used, changing a value changes what goes on the wire and which broadcast
 * receivers match, and every class using it must be rebuilt.
 */
package cn.com.quavavex;

public class RouterPacketMessage {
//	--------------编，解码后的广播类型---------------------------

//	系统状态
	public static final int SYSTEM_STATE_CODE = 0X0011D;
	public static final String SYSTEM_STATE ="SYSTEM_STATE";
//	用户名已占用
    public final static int EMAIL_OCCUPATION_CODE = 0X0305;
    /**
     * Receivers match on the text USER_NAME_OCCUPATION, not on the constant's name; that text
     * differs from USERNAME_OCCUPATION's only by an underscore, so the two are separate actions.
     */
    public final static String EMAIL_OCCUPATION = "USER_NAME_OCCUPATION";
//   手机号码已占用
    public final static String PHONENUMBER_OCCUPATION = "PHONENUMBER_OCCUPATION";
    public final static int PHONENUMBER_OCCUPATION_CODE = 0X0306;
//验证用户名或手机号回复
    public final static String USERNAME_OCCUPATION = "USERNAME_OCCUPATION";
    public final static int VALIDATION_USER_NAME = 0X0304;
 //发送验证码    
    public final static String SEND_PNONE_NUMBER = "SEND_PNONE_NUMBER";
    /**
     * SendPhoneNumberCmd writes this into the body's message-type field and broadcasts
     * SEND_PNONE_NUMBER when it gets a reply or gives up.
     */
    public final static int SEND_PNONE_NUMBER_CODE = 0X0301;
 //校验验证码
    public final static String VERIFY_IDENTIFY_CODE = "VERIFY_IDENTIFY_CODE";
    public final static int VERIFY_IDENTIFY_CODE_CODE = 0X0307;
  //邮件方式注册  
    public final static int SEND_REG_EMAIL_MESSAGE_CODE = 0X0303;
    public final static String SEND_REG_EMAIL_MESSAGE = "SEND_REG_EMAIL_MESSAGE";
  //手机方式注册
    public final static int SEND_REG_PHONENUMBER_MESSAGE_CODE = 0X0302;
    public final static String SEND_REG_PHONENUMBER_MESSAGE = "SEND_REG_PHONENUMBER_MESSAGE";
//	查看路由器是否需要升级
	public final static int GET_ROUTER_VAILDATE_UPDATE_CODE =0X0108;
	public final static String GET_ROUTER_VAILDATE_UPDATE = "GET_ROUTER_VAILDATE_UPDATE";
//	发送主设备与副设备的关联
	public final static String SET_BIND_ROUTER ="SET_BIND_ROUTER";
	public final static int SET_BIND_ROUTER_CODE= 0x0201;
//  升级路由器
	public final static int SET_ROUTER_SEND_UPDATE_CODE =0X0110;
	/**
	 * The action text is GET_ROUTER_SEND_UPDATE despite the SET_ prefix, so a receiver must
	 * register that exact text.
	 */
	public final static String SET_ROUTER_SEND_UPDATE="GET_ROUTER_SEND_UPDATE";
//  查询路由器升级状态
	public final static int GET_ROUTER_UPDATE_STATE_CODE = 0X0117;
	public final static String GET_ROUTER_UPDATE_STATE="GET_ROUTER_UPDATE_STATE";
//	设置软加速开关
	public static final int SPEED_UP_ENABLE_CODE = 0X011E;
	public static final String SPEED_UP_ENABLE = "SPEED_UP_ENABLE";
//	广播获取设备在线信息
	public final static int GET_MAIN_ONLINE_DEVICE =0X011C;
    public final static String GET_MAIN_ONLINE_DEVICE_BDT = "GET_MAIN_ONLINE_DEVICE_BDT";
//	修改设备名称以标记方便识别
	public final static int DEVICE_REMARK_CODE = 0X0210;
	public final static String REMARK_NAME_ROUTER = "REMARK_NAME_ROUTER";
//	广播设备状态发生改变
	public final static int DEVICE_STATE = 0X011D;
	/**
	 * ON_LINE and OFF_LINE are 1 and 0, while ON and OFF at the end are 1 and 2; the pairs are not
	 * interchangeable, since 0 means offline here but matches neither ON nor OFF.
	 */
	public final static int ON_LINE = 1;
	public final static int OFF_LINE = 0;
	public final static int DEVICE_TYPE_IPHONE = 0X51;
	public final static int DEVICE_TYPE_ANDROID = 0X52;
	public final static int DEVICE_TYPE_UNKOWN = 0X53;
//	设置上下线时间开关
	public static final int ONLINE_TIME_STATE = 0X0124;
	public static final String ONLINE_TIME_STATE_BDT = "ONLINE_TIME_STATE_BDT";
	public static final String ADD_ONLINE_TIME= "ADD_ONLINE_TIME";
	public static final String SET_ONLINE_TIME = "SET_ONLINE_TIME";
	public static final String GET_ONLINE_TIME = "GET_ONLINE_TIME";
	/**
	 * Set and get share 0x0121, so the number alone does not say which direction a packet goes.
	 */
	public static final int SET_ONLINE_TIME_CODE =0X0121;
	public static final int GET_ONLINE_TIME_CODE =0X0121;	
	public static final int ONLINE_TIME_ITEM_STATE_CODE =0X0125;
	public static final String ONLINE_TIME_ITEM_STATE_BDT = "ONLINE_TIME_ITEM_STATE_BDT";
//	查询网络信息
	public static final int USER_IS_WIFI_SWITCH_STATE =0X0112;
	public static final String USER_IS_WIFI_SWITCH_STATE_BDT="USER_IS_WIFI_SWITCH_STATE_BDT";
//	查询静态ip
	public static final int ONLINE_AUTO_IP = 0X0414;
	public static final int ONLINE_STATIC_IP = 0X0221;
//	设置密码开关(检测输入旧密码)
	public final static int UPDATE_ROUTER_PW=0X0214;
	public final static String UPDATE_ROUTER_PW_BDT ="UPDATE_ROUTER_PW_BDT";
    public final static String SET_QUERY_ROUTER_PASS ="SET_QUERY_ROUTER_PASS";
//	查询拨号方式
	public final static String  ONLINE_AUTO_DISCERN_BDT_B ="ONLINE_AUTO_DISCERN_BDT_B";
	public final static String  ONLINE_AUTO_DISCERN_BDT ="ONLINE_AUTO_DISCERN_BDT";
	public final static int  ONLINE_AUTO_DISCERN =0X0220;
	public final static String UPDATE_ROUTER_A_BDT ="UPDATE_ROUTER_A_BDT";
//	设置ip portoffice
	public final static String SET_PORT_BDT="SET_PORT_BDT";
	public final static String GET_PORT_BDT = "GET_PORT_BDT";
	/**
	 * 0x0123 is also GET_PORT_FILTER_CODE and SET_PORT_FILTER_CODE below; all three are one number
	 * on the wire.
	 */
	public final static int GET_PORT_CODE = 0X0123;
	public final static String SET_ALL_PORT_BDT = "SET_ALL_PORT_BDT";
	public final static String GET_ALL_PORT_BDT = "GET_ALL_PORT_BDT";
	public final static int GET_ALL_PORT_CODE = 0X0127;

//	get，设置更换头像名称
	public final static String UPDATE_REMARK_SEND_MAIN_BDT ="UPDATE_REMARK_SEND_MAIN_BDT";
	public final static String GET_WAN_MAC = "GET_WAN_MAC"; //获取mac地址
	public final static int GET_WAN_MAC_CODE =0X0419;
	
//	设置，获取动态分配开关
	public static final int SET_BROADBAND_DISTRIBUTION_CODE = 0X0122;
	public static final int GET_BROADBAND_DISTRIBUTION_CODE = 0X0122;
	public static final String SET_BROADBAND_DISTRIBUTION = "SET_BROADBAND_DISTRIBUTION";
	public static final String GET_BROADBAND_DISTRIBUTION = "GET_BROADBAND_DISTRIBUTION";

//	设置ip端口过滤
	public final static int GET_PORT_FILTER_CODE = 0X0123;
	public static final int SET_PORT_FILTER_CODE = 0X0123;
	public final static String GET_PORT_FILTER = "GET_PORT_FILTER";
//	get Item device HashMap
	public final static int GET_ITEM_DEVICE_MESSAGE = 0x0120;                
    public final static String GET_ITEM_DEVICE_MESSAGE_BDT = "GET_ITEM_DEVICE_MESSAGE_BDT";
    
//  广播获取手机接入数
    public final static int GET_DEVICE = 0X011F;
    public final static String GET_DEVICE_BDT ="GET_DEVICE_BDT";
    
//    获取设备速度
    public static final String GET_DEVICE_SPEED_BDT = "GET_DEVICE_SPEED_BDT";
    public static final int GET_DEVICE_SPEED_CODE = 0X0126;
        
//  获取一键上网短信
    public final static int GET_URL_CODE =0X0212;
    public static final String GET_URL = "GET_URL";

//    添加一键上网的网址
    public static final String ADD_URL = "ADD_URL";
    public final static int ADD_URL_CODE =0X0212;

//    delete 
    public final static String DELETE_URL = "DELETE_URL";
    public final static int DELETE_URL_CODE = 0X0219;

//    广播设备在线时长
    public final static String SET_ITEM_ONLINE_STATE_BDT="SET_ITEM_ONLINE_STATE_BDT";
    public final static String SET_PORT_FILTER = "SET_PORT_FILTER";
    public final static String SET_HIDDEN_SSID = "SET_HIDDEN_SSID";
    public final static int SET_HIDDEN_SSID_CODE = 0x0416;
	public final static String GET_HIDDEN_SSID = "GET_HIDDEN_SSID";
	
//	广播本机路由器总流量(上传下载)
	public final static int GET_ROUTER_TOTAL_SPEED=0X415;
	public final static String GET_ROUTER_TOTAL_SPEED_BDT ="GET_ROUTER_TOTAL_SPEED_BDT";
	
//	set wifi state
	public final static String SET_WIFI_STATE_BDT = "SET_WIFI_STATE_BDT";
	public final static String GET_WIFI_STATE_BDT = "GET_WIFI_STATE_BDT";
	public final static int GET_WIFI_STATE_CODE = 0X0418;
//	set wifi set base
	public final static String SET_WIFI_SET_BASE_BDT = "SET_WIFI_SET_BASE_BDT";
	public final static String GET_WIFI_SET_BASE_BDT = "GET_WIFI_SET_BASE_BDT";
	/**
	 * Written in decimal: 1047 is 0x0417.
	 */
	public final static int WIRELESS_SETTINGS_CODE = 1047;
//	set wireless advanced settings 
    public final static String SET_WIRELESS_ADVANCED_SETTINGS = "SET_WIRELESS_ADVANCED_SETTINGS";
    public final static String GET_WIRELESS_ADVANCED_SETTINGS = "GET_WIRELESS_ADVANCED_SETTINGS";
    
//   反馈     
    public final static String SET_FEED_BACK ="SET_FEED_BACK";
    /**
     * 631 is 0x0277; SetFeedBackCmd puts it in the message-type field and broadcasts SET_FEED_BACK
     * when it finishes.
     */
    public final static int SET_FEED_BACK_CODE = 631;
//    led设置
    public final static int GET_LED_CODE = 1026;
    public final static String GET_LED ="GET_LED";
    
    public static final String GET_ROUTER_MESSAGE_BDT = "GET_ROUTER_MESSAGE_BDT";
    
//	发送短信后若成功返回状态码
    public final static int SUESSED = 0X0001;
//  版本不对
    public final static int YEWU_TEM_ERROR = 0X8003;
//    被占用？
    public final static int YEWU_NO_SOURCE = 0X8004;
//    没有调拨过号
    public final static int YEWU_NO_PPOE = 0X8005;
//    没有设置静态IP
    public final static int YEWU_NO_STATIC_IP = 0X8006;
//    调拨过号？？
    public final static int YEWU_PPOE_OK_SUCCESS = 0X8208;
//    验证错误
    public final static int CHECK_ERROR = 0X8104;
//	对象类型不符合
    public final static int NOT_MACTH_UNAMEEMAIL = 0X8111;
//  调拨过号成功？
    public final static int YEWU_PPOE_OK = 0X8210;
//    邮箱注册用户存在
    public final static int WIFI_BIND_USER_ERROR=0X8101;
//    手机注册用户存在
    public final static int PHONE_REG_ERROR=0X8102;
//    邮箱不全错误
    public final static int EMAIL_ERROR =0X8107;
//    手机不全错误
    public final static int PHONE_ERROR=0X8105;
//    用户存在
    public final static int USER_ERROR=0X8103;
    public static final int ON = 1;
    public static final int OFF = 2;
}
