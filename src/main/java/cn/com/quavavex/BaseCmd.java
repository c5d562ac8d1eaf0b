/*
 * Supplies the server address: IsLocalOrRemote stores the given context in a field and always
 * returns a new IpPort filled from UdpIpPort's static IP and port, whatever context is passed.
 */
package cn.com.quavavex;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.com.landerix.IpPort;
import cn.com.landerix.UdpIpPort;

@SuppressLint("DefaultLocale")
public class BaseCmd {
    Context context;//上下文

    /**
     * 返回服务IP和端口
     *
     * @param cnt 上下文
     * @return IpPort执行的目标IP和端口号
     */
    public IpPort IsLocalOrRemote(Context cnt) {
        context = cnt;
        IpPort ipPort = new IpPort();
        ipPort.setIp(UdpIpPort.SERVICE_IP);
        ipPort.setPort(UdpIpPort.SERVICE_PORT);
        return ipPort;
    }
}
