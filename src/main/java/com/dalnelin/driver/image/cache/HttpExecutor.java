/*
 * Eagerly created singleton that wraps each request in an ExecuteTask and runs it on one shared
 * thread pool.
 */
package com.dalnelin.driver.image.cache;

import com.dalnelin.driver.update.callback.ResponseCallback;
import com.dalnelin.driver.net.response.RequestConfig;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpExecutor {
	private static HttpExecutor instance = new HttpExecutor();
	private ThreadPoolExecutor pool;
	private HttpExecutor() {
		// Tasks beyond five running ones wait in a queue of ten; only when that queue is full do
		// threads grow to eight, and past that the oldest queued task is dropped, so its callback
		// never runs.
		pool = new ThreadPoolExecutor(5, 8, 3, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(10), new ThreadPoolExecutor.DiscardOldestPolicy());
	}
	
	public static HttpExecutor getInstance() {
		return instance;
	}
	public void execute(RequestConfig rConfig, ResponseCallback callback, String charset) {
		pool.execute(new ExecuteTask(this, charset, rConfig, callback));
	}
}
