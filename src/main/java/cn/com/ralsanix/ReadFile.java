/*
 * Downloads a URL fully into memory one byte at a time and updates a NetWorkSpeedInfo with
 * progress and speed. The static volatile falg is both the busy marker and the cancel switch. The
 * call sets it to true on entry, and setting it to false from another thread ends the read loop
 * early.
 */
package cn.com.ralsanix;

import android.util.Log;

import cn.com.landerix.NetWorkSpeedInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ReadFile {
	public static volatile boolean falg=false;
	public static void setFalg(boolean falg) {
		ReadFile.falg = falg;
	}

	public static boolean isFalg() {
		return falg;
	}

	public static byte[] getFileFromUrl(String urlPath,NetWorkSpeedInfo networkInfo){
		byte[] data=null;
		falg=true;
		InputStream input=null;
        try {
			Log.d("URL:",urlPath);
			URL url=new URL(urlPath);
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			int fileLength = conn.getContentLength();
			input = conn.getInputStream();

			// 服务器未给出长度时为-1：读完才知道总量
			networkInfo.totalBytes = fileLength < 0 ? Long.MAX_VALUE : fileLength;
			ByteArrayOutputStream out=new ByteArrayOutputStream();
            int temp;
            long startTime=System.currentTimeMillis();
            long interval;
            while((temp=input.read())!=-1 && falg){
            	 networkInfo.hadFinishedBytes +=1;
            	 interval=System.currentTimeMillis()-startTime;
                 if(interval==0){
                 	 networkInfo.speed = 1000;
                 }else{
                	 // Speed is in bytes per millisecond, e.g. 5000 bytes after 250 ms gives 20; a
                	 // zero interval reports 1000. hadFinishedBytes is not reset here, so it
                	 // includes any earlier count.
                	 networkInfo.speed = (networkInfo.hadFinishedBytes)/interval;
                 }
                out.write(temp);
			}
            data=out.toByteArray();
            // A cancelled read returns the bytes read so far; a short read that was not cancelled
            // returns null, and so does any exception.
            if(fileLength<0){
            	networkInfo.totalBytes = networkInfo.hadFinishedBytes;
            }else if(falg&&data.length<fileLength){// 连接中途断开，文件不完整
            	data=null;
            }
            falg=false;
		} catch (Exception e) {
			falg=false;
			data=null;
			Log.e("exception : ",String.valueOf(e.getMessage()));
		}finally{
			if(input!=null)
	        	try {
					input.close();
				} catch (Exception e2) {
					Log.e("exception : ",e2.getMessage());
				}
        }
		 return data;         
    }

}
