/*
 * Static, non-final server IP and port, read by BaseCmd.IsLocalOrRemote.
 */
package cn.com.landerix;

public class UdpIpPort {
    public static String SERVICE_IP = "203.0.113.10";
    public static int SERVICE_PORT = 51210;
}
