/*
 * Holds the int and string constants of the packet protocol: device kinds, header type codes,
 * command codes paired with string keys, and status values. Each is a compile-time constant, so
 * the int values can serve as switch case labels.
 */
package cn.com.quavavex;

public class FramePacketMessage {
    /**
     * Device kinds run from 1 to 6 in declaration order, with no gap and no zero.
     */
    public static final int SMART_SOCKET = 1;
    public static final int SMART_LIGHT = 2;
    public static final int SMART_ROUTER = 3;
    public static final int SMART_SWITCH_L = 4;//智能开关
    public static final int SMART_VIDEO = 5;
    public static final int SMART_INFRARED = 6;
    /*业务成功*/
    public static final int YEWU_SUCCESS = 32768;
    /*请求*/
    public static final int USER_REGEDIT = 0xB6;
    /**
     * Each confirm code is its request code plus one: 0xB1 pairs with 0xB2, 0xB3 with 0xB4, and
     * 0xBA with 0xBB.
     */
    public static final int SET_REQUEST = 0xB1;
    public static final int SET_RESPONSE_CONFIRM = 0xB2;
    public static final int GET_REQUEST = 0xB3;
    public static final int GET_RESPONSE_CONFIRM = 0xB4;
    public static final int REQUEST_MAC_BIND = 0xBA;
    public static final int RESPONSE_MAC_BIND = 0xBB;
    public static final int USER_LOGIN_TITLE_CODE = 0xB8;//登录请求码 为头部协议类型

    /**
     * Same value as ROUTER_UPDATE, 0xC1, so a switch over these ints cannot list both as case
     * labels.
     */
    public static final int TITLE_WIFI_APP_UPDATE = 0xC1;//app WiFi 或者 4G升级

    public static final int APP_UPDATE = 0x227;

    /**
     * From here most commands pair a string key with an int code of the same name plus _CODE; they
     * are matched only by name, and the compiler does not link them.
     */
    public static final String USER_LOGIN = "USER_LOGIN";//用户登录
    public static final int USER_LOGIN_CODE = 0x205;

    public static final String GET_ACTION = "GET_ACTION";//获取用户行为事件
    public static final int GET_ACTION_CODE = 0x624;

    public static final String SET_UPDATE_SCENE = "SET_UPDATE_SCENE";//设置更新场景
    public static final int SET_UPDATE_SCENE_CODE = 0x621;


    /**
     * Scene commands fill 0x620 to 0x624: add 0x620, update 0x621, delete 0x622, get 0x623, and
     * GET_ACTION 0x624.
     */
    public static final String SET_ADD_SCENE = "SET_ADD_SCENE";
    public static final int SET_ADD_SCENE_CODE = 0x620;

    public static final String GET_SCENE = "GET_SCENE";
    public static final int GET_SCENE_CODE = 0x623;

    public static final String SET_DELETE_SCENE = "SET_DELETE_SCENE";
    public static final int SET_DELETE_SCENE_CODE = 0x622;


    public static final String QUERY_SMART_SOCKET_PERMISSION = "QUERY_SMART_SOCKET_PERMISSION";

    public static final String QUERY_SMART_LIGHT_PERMISSION = "QUERY_SMART_LIGHT_PERMISSION";

    public static final String QUERY_DEVICE_PERMISSION = "QUERY_DEVICE_PERMISSION";
    public static final int QUERY_DEVICE_PERMISSION_CODE = 0x646;//查询设备令牌 查询设备权限

    public static final String SET_ROUTER_MANAGE = "SET_ROUTER_MANAGE";
    public static final int SET_ROUTER_MANAGE_CODE = 0x640;

    public static final String DELTE_ROUTER_MANAGE = "DELTE_ROUTER_MANAGE";
    public static final int DELTE_ROUTER_MANAGE_CODE = 0x641;

    public static final String SET_DEV_MANAGE = "SET_DEV_MANAGE";
    /**
     * Device management takes 0x630, 0x631 and 0x633; this class assigns nothing to 0x632.
     */
    public static final int SET_DEV_MANAGE_CODE = 0x630;

    public static final String DELTE_DEV_MANAGE = "DELTE_DEV_MANAGE";
    public static final int DELTE_DEV_MANAGE_CODE = 0x631;

    public static final String GET_DEVEICE_MANAGE = "GET_DEVEICE_MANAGE";
    public static final int GET_DEVEICE_MANAGE_CODE = 0x633;

    public static final String CC3000_CONFIG = "CC3000_CONFIG";//电量套装配置无线
    public static final int CC3000_CONFIG_CODE = 0xCC;//204

    public static final int APP_TO_SERVICE = 0xC3;
    public static final int APP_TO_SERVICE_FRIEND = 0xCA;

    public static final int ROUTER_UPDATE = 0xC1;

    public static final int WIFI_UPDATE_NO = 0x20;


    public static final String SET_FORGET_MOBILE_PASS = "SET_FORGET_MOBILE_PASS";//忘记密码 通过手机找回密码
    public static final int SET_FORGET_MOBILE_PASS_CODE = 0x216;

    public static final String SET_FORGET_EMAIL_PASS = "SET_FORGET_EMAIL_PASS";//忘记密码 通过邮件找回密码
    public static final int SET_FORGET_EMAIL_PASS_CODE = 0x217;

    public static final String SET_ADD_FRIEND = "SET_ADD_FRIEND";//添加好友
    public static final int SET_ADD_FRIEND_CODE = 0x642;

    public static final String DELTE_FRIEND = "DELTE_FRIEND";//删除好友
    public static final int DELTE_FRIEND_CODE = 0x643;

    public static final String QUERY_ROUTER_MANAGE = "QUERY_ROUTER_MANAGE";
    public static final int QUERY_ROUTER_MANAGE_CODE = 0x644;

    public static final String GET_FRIENDS = "GET_FRIENDS";
    public static final int GET_FRIENDS_CODE = 0x645;

    public static final String GET_ACTION_RUNGING = "GET_ACTION_RUNGING";//行为执行

    /**
     * Like YEWU_SUCCESS, which is 32768 or 0x8000, every status value below has bit 0x8000 set;
     * they differ only in the lower bits, as 0x8108 against 0x8101.
     */
    public static final int EMAIL_NO_ACTIVE = 0x8108;
    public static final int RETURN_NO_FRIENDS = 0x8611;


    public static final int WIFI_BIND_USER_ERROR = 0x8101;
    public static final int WIFI_BIND_ERROR = 0x8201;
    public static final int WIFI_BIND_YES = 0x8204;
    public static final int WIFI_STATE_OFF = 0x8202;//手机没有开启wifi 绑定

}
