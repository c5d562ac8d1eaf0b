/*
 * Process-wide registry of activities. exit finishes each registered activity in insertion order
 * and empties the list.
 */
package cn.com.ralsanix;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的activity，退出时全部关闭
 */
public class SysApplication {
	private static SysApplication instance;
	/**
	 * Keeps every added activity referenced until exit runs; an activity added twice is finished
	 * twice.
	 */
	private final List<Activity> activityList = new LinkedList<Activity>();

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
