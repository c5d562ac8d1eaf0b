/*
 * Shared store that matches replies to requests by session id. addElements appends a packet under
 * its header's session id, and a requester polls getElements or getPacketResults with the same id
 * and then removes the session. All map access except getSize goes through syncRoot. The map lives
 * in a static field that every PacketQueue constructor replaces with an empty one.
 */
package cn.com.ralsanix;

import cn.com.landerix.PacketBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PacketQueue  extends Thread{
	private final static  Object syncRoot = new Object();

	static PacketQueue packetQueue=null;
	
	static HashMap<String,List<PacketBean>> packet_info=null;

	public PacketQueue(){
		packet_info = new HashMap<String,List<PacketBean>>();
	}
	public static PacketQueue LoadMacInfoInstance() {
		if(packetQueue==null){
			synchronized (syncRoot){
				if (packetQueue == null) {
					packetQueue = new PacketQueue();
						
					}
			}
		}
		return packetQueue;
	}
	
	
	public static void addElements(PacketBean device){
		synchronized (syncRoot){
			// Locking syncRoot again inside LoadMacInfoInstance is allowed because Java monitors
			// are reentrant.
			if(packet_info==null)LoadMacInfoInstance();
			List<PacketBean> temp = new ArrayList< PacketBean>();
			String session = device.getPacketHeadBean().getSessionId();
			if(packet_info.containsKey(session)){
				temp = packet_info.get(session);
			}
			temp.add(device);
			packet_info.put(session, temp);
		}
	}
	
	
	/**
	 * Returns the oldest packet but leaves it queued; RemoveSession later drops every packet for
	 * that id at once.
	 */
	public static PacketBean getElements(String sessionID){
		synchronized (syncRoot){
			if(packet_info!=null){
				if(packet_info.get(sessionID)!=null && packet_info.get(sessionID).size()>0){
					return packet_info.get(sessionID).get(0);
				}
			}else{
				packetQueue = new PacketQueue();
			}
			return null;
		}
	}

	public static List<PacketBean> getListElements(String sessionID){
		synchronized (syncRoot){
			if(packet_info!=null){
					return packet_info.get(sessionID);	
			}else{
				packetQueue = new PacketQueue();
			}
			return null;
		}
	}
	
	public static void RemoveSession(String sessionID){
		synchronized (syncRoot){
			if(packet_info!=null){
				packet_info.remove(sessionID);	
			}else{
				packetQueue = new PacketQueue();
			}
			
		}
	}
	
	
	public static Object getPacketResults(String sessionID){
		Object results=null;
		synchronized (syncRoot){
			PacketBean packet = getElements(sessionID);
			if(packet!=null){
				results=packet.getTlvObject();
			}
		}
		// The session is kept while its packet has no tlvObject, so the caller can poll again.
		if(results!=null) RemoveSession(sessionID);
		return results;
	}

	/**
	 * Needs a packet already queued for sessionID; with none, getElements returns null and the
	 * call throws.
	 */
	public static void setPacketResults(String sessionID,Object tlvObject){
		synchronized (syncRoot){
			PacketBean packet = getElements(sessionID);
			packet.setTlvObject(tlvObject);
		}
	}
	
	/**
	 * Takes no lock and needs the map to exist first.
	 */
	public static int getSize(){
		return packet_info.size();
	}

	
	static volatile boolean stop=	false;
	@Override
	public void run(){
		while(!stop){
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void Stop(){
		stop=true;
	}
}
