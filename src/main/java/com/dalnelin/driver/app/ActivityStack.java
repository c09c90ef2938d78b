/*
 * Keeps one process-wide list of Activities so they can be handled together. Callers add and
 * remove entries themselves, and clearAll empties the list along with a second pending list.
 */
package com.dalnelin.driver.app;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 将Activity存放到栈中，用于在需要时对它们一同进行操作
 */
public class ActivityStack {
	/**
	 * Created eagerly when the class loads, so getInstance hands out the one instance without any
	 * locking.
	 */
	private static ActivityStack instance = new ActivityStack();
	private ArrayList<Activity> activities = new ArrayList<>();
	private ArrayList<Activity> pendingActivities = new ArrayList<>();

	/**
	 * 私有化构造方法
	 */
	private ActivityStack() {
	}

	/**
	 * 获取单例
	 * 
	 * @return 单例实例
	 */
	public static ActivityStack getInstance() {
		return instance;
	}

	/**
	 * 添加Activity到栈中
	 * 
	 * @param activity
	 *            要添加的Activity
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 获取栈中的Activity
	 * 
	 * @return Activity列表
	 */
	public ArrayList<Activity> getActivities() {
		// Returns the live list, not a copy, so changes a caller makes alter the stack itself.
		return this.activities;
	}

	/**
	 * 从栈中移除Activity
	 * 
	 * @param activity
	 *            要移除的Activity
	 */
	public void removeActivity(Activity activity) {
		// remove(Object) drops only the first matching entry, so an Activity added twice is still
		// listed once afterwards.
		activities.remove(activity);
	}

	/**
	 * 清空栈
	 */
	public void clearAll() {
		activities.clear();
		clearPending();
	}

	public void clearPending() {
		pendingActivities.clear();
	}
}
