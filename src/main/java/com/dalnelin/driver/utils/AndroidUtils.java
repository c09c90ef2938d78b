package com.dalnelin.driver.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class AndroidUtils {

	/**
	 * The folder of this app under a shared root such as the SD card: its package name.
	 */
	public static String getPackageSegment(Context context) {
		return context.getPackageName();
	}

	public static String getFilesRoot(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	public static String getCacheRoot(Context context) {
		return context.getCacheDir().getAbsolutePath();
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
