/*
 * Logs under one fixed tag. String.valueOf turns a null message into the text "null" instead of
 * failing.
 */
package com.dalnelin.driver.utils;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "driver";

	public static void log(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void log(Throwable throwable) {
		Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
	}
}
