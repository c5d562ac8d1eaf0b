/*
 * Gives process-wide access to the "saveuser" preferences file through one lazily created
 * instance, storing login details as strings plus three boolean switches. Setters commit
 * immediately, so a later getter from any caller sees the value. When nothing is stored, the
 * boolean getters return true for auto-connect and backup and false for the update flag.
 */
package cn.com.prirarel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * 功能: 保存sharePreference功能
 */
public class SharePreferenceUtil {

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Created on the first getInstance call; later calls return it and ignore the context they
	 * pass.
	 */
	private static SharePreferenceUtil share;

	private SharePreferenceUtil(Context context) {
		sp = context.getSharedPreferences("saveuser", Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * @Title: getInstance(初始化改类为单例类)
	 * @param context
	 *            上下文
	 * @Description: 初始化改类为单例类
	 * @return SharePreferenceUtil 返回类型
	 */
	public static SharePreferenceUtil getInstance(Context context) {
		if (share == null) {
			share = new SharePreferenceUtil(context);
		}
		return share;
	}

	public void setPasswd(String passwd) {
		editor.putString("passwd", passwd);
		editor.commit();
	}

	public String getPasswd() {
		return sp.getString("passwd", "");
	}

	public void setId(String id) {
		editor.putString("id", id);
		editor.commit();

	}

	public String getId() {
		return sp.getString("id", "");
	}

	public String getName() {
		return sp.getString("name", "");
	}

	public void setName(String name) {
		editor.putString("name", name);
		editor.commit();
	}

	/**
	 * @Title: isAutoConnection
	 * @Description: 是否自动连接
	 */
	public boolean isAutoConnection() {
		return sp.getBoolean("auto", true);
	}

	/**
	 * @Title: setAutoConnection
	 * @Description: 设置自动连接
	 */
	public void setAutoConnection(boolean falg) {
		editor.putBoolean("auto", falg);
		editor.commit();
	}

	/**
	 * 是否备份
	 */
	public boolean isBackup() {
		return sp.getBoolean("backup", true);
	}

	public void setBackup(boolean falg) {
		editor.putBoolean("backup", falg);
		editor.commit();
	}

	/**
	 * @Title: isUpdateAPP
	 * @Description: 获取APP版本更新标识
	 */
	public boolean isUpdateAPP() {
		return sp.getBoolean("updateApp", false);
	}

	/**
	 * The Boolean is unboxed for putBoolean, so passing null throws a NullPointerException.
	 */
	public void setUpdateAPP(Boolean isUpdate) {
		editor.putBoolean("updateApp", isUpdate);
		editor.commit();
	}

}
