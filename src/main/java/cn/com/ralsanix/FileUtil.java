/*
 * Prepares download/<appName>.apk on external storage and reports the outcome through two static
 * fields shared by all callers.
 */
package cn.com.ralsanix;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 下载的更新包保存在SD卡的download目录下
 */
public class FileUtil {
	public static File updateFile = null;
	public static boolean isCreateFileSucess;

	public static void createFile(String appName) {
		// Reset first, so a failed or unmounted call never leaves a previous file visible.
		// Afterwards, updateFile is non-null only when isCreateFileSucess is true.
		isCreateFileSucess = false;
		updateFile = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File updateDir = new File(Environment.getExternalStorageDirectory(), "download");
			// For example, appName "wifi" gives download/wifi.apk; an existing file is kept, not
			// truncated.
			updateFile = new File(updateDir, appName + ".apk");
			try {
				isCreateFileSucess = (updateDir.isDirectory() || updateDir.mkdirs())
						&& (updateFile.exists() || updateFile.createNewFile());
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (!isCreateFileSucess) {
				updateFile = null;
			}
		}
	}
}
