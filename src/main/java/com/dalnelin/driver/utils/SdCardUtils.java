/*
 * Callers should check isAvailable first, because getRootPath returns the path without checking
 * that storage is mounted.
 */
package com.dalnelin.driver.utils;

import android.os.Environment;

public class SdCardUtils {

	public static boolean isAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
