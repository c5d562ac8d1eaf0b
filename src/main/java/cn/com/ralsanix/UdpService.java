/*
 * Runs a single UDP listener thread around one static DatagramSocket bound to
 * UdpIpPort.SERVICE_PORT. fastsend sends through that same socket, so replies come back to the
 * port that run listens on. run loops on receive, which parses each datagram with
 * Packet.GetMessgeHeadAndTLV, tags it with the sender's IP and passes it to PacketQueue. Call
 * getInstance before start, because the constructor is what binds the socket.
 */
package cn.com.ralsanix;

import android.util.Log;

import cn.com.landerix.PacketBean;
import cn.com.landerix.UdpIpPort;
import cn.com.quavavex.Packet;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * UDP服务监听线程
 */
public class UdpService extends Thread {
	/**
	 * Static and shared by fastsend and receive, so sending and listening use one local port.
	 */
	private static DatagramSocket ds;
	private  boolean falg = false;
	private byte[] buffer;
	private static UdpService udpService = null;

	/**
	 * A bind failure is only printed, which leaves ds null until fastsend creates it.
	 */
	private UdpService() { // 构造函数，初始化udp套接口实例
		buffer = new byte[2048];
		try {
			ds = new DatagramSocket(UdpIpPort.SERVICE_PORT);
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created lazily on the first call; later calls return the same thread object.
	 */
	public static UdpService getInstance() {
		if (udpService == null)
			try {
				udpService = new UdpService();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return udpService;
	}

	/**
	 * 
	 * 方法描述:<b>UDP请求发送器</b>
	 * 
	 * @param bytes
	 * @param serverip
	 * @param port
	 */
	public static void fastsend(byte[] bytes, String serverip, int port) {
		 DatagramPacket dp = null;
		try {
			// The address is resolved by name, so serverip may be a host name or a dotted IP; if
			// resolution fails, the error is printed and nothing is sent.
			dp = new DatagramPacket(bytes, bytes.length,InetAddress.getByName(serverip), port);
			try {
				// Binds the socket here if the constructor could not, so sending still works
				// without getInstance.
				if(ds==null)
				ds =new DatagramSocket(UdpIpPort.SERVICE_PORT);
				ds.send(dp);
			} catch (SocketException e) {
				e.printStackTrace();
				
			}

		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * 方法描述:<b>UDP 请求接收器</b>
	 * 
	 * @return 封装请求命令，以及消息头内容的数据bean
	 */
	public final PacketBean receive() { // 接收信息方法
		// A new 2048-byte array on each call; DatagramSocket cuts off any datagram longer than
		// this.
		buffer= new byte[2048];
		PacketBean packet = null;
		DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
		try {
			ds.receive(dp); // 接收信息
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("error receive", "***erdsror***");
			// On a null result, run skips queuing and keeps looping.
			return null;
		}
		// getData returns the same 2048-byte array, so the parser sees the whole array, with zeros
		// after the payload, not just dp.getLength() bytes.
		buffer = dp.getData();
		packet = Packet.GetMessgeHeadAndTLV(buffer);
		if (packet != null) {
			InetAddress ip = dp.getAddress();
			// Removes the slash that InetAddress.toString puts before the numeric address.
			String remoteip = ip.toString().replace("/", "");
			packet.setRemoteIp(remoteip);
		}
		return packet;

	}

	@Override
	public void run() {
		PacketBean packet;
		// Never exits: exceptions and interrupts are printed and the loop continues, with a 10 ms
		// pause between receives.
		while (true) {
			try {
				packet = receive();
				if (null != packet) {
					PacketQueue.addElements(packet);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void setFalg(boolean falg) {
		this.falg = falg;

	}

	public boolean getFalg() {
		return falg;
	}

}
