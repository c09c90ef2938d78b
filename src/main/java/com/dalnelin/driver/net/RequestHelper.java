/*
 * Holds the class names that request builders compare values against, and forwards each request to
 * the shared HttpExecutor pool.
 */
package com.dalnelin.driver.net;

import com.dalnelin.driver.image.cache.HttpExecutor;
import com.dalnelin.driver.update.callback.ResponseCallback;
import com.dalnelin.driver.net.response.RequestConfig;
import com.dalnelin.driver.net.response.TextValue;

import java.io.File;

public class RequestHelper {
	/**
	 * Compared with getClass().getName(), so only values of exactly these classes match.
	 */
	public final static String stringClassName = String.class.getName();
	public static final String textValueClassName = TextValue.class.getName();
	public static final String fileClassName = File.class.getName();

	public static void execute(RequestConfig rConfig, ResponseCallback success, String charset) {
		HttpExecutor.getInstance().execute(rConfig, success, charset);
	}
}
