/*
 * Runnable that performs one request on a pool thread with HttpRequester, then hands the resulting
 * RequestConfig to the callback on that same worker thread.
 */
package com.dalnelin.driver.image.cache;

import com.dalnelin.driver.update.callback.ResponseCallback;
import com.dalnelin.driver.net.response.RequestConfig;
import com.dalnelin.driver.utils.LogUtils;

class ExecuteTask implements Runnable {
	final HttpExecutor owner;

	ExecuteTask(HttpExecutor owner, String charset, RequestConfig rConfig, ResponseCallback callback) {
		this.owner = owner; this.charset = charset; this.request = rConfig; this.callback = callback;
	}

	public void run() {
		RequestConfig result = request;
		try {
			HttpRequester httpReq = new HttpRequester(charset);
			result = httpReq.execute(request);
		} catch (Exception e) {
			LogUtils.log(e);
		}
		if(callback != null) {
			callback.callBack(result);
		}
	}

	private final String charset;
	private final RequestConfig request;
	private final ResponseCallback callback;
}
