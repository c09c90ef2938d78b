package com.dalnelin.driver.base;

import android.content.Context;

import com.dalnelin.driver.constant.ServiceRequest;
import com.dalnelin.driver.net.RequestHelper;
import com.dalnelin.driver.net.response.RequestConfig;
import com.dalnelin.driver.net.response.RequestParams;
import com.dalnelin.driver.update.callback.ResponseCallback;

/**
 * Base of the request classes: each request becomes a RequestConfig run by RequestHelper, and its
 * response goes to the callback, if there is one.
 */
public class BaseAPI {
	protected final Context context;

	public BaseAPI(Context context) {
		this.context = context;
	}

	/**
	 * @param method  0 GET with a query string, 1 POST form
	 * @param timeout seconds; 0 keeps RequestConfig's own
	 */
	protected void doTask(ServiceRequest request, String url, int method, ResponseCallback callback,
			RequestParams params, int timeout, boolean encrypted) {
		RequestConfig config = new RequestConfig();
		config.setContext(context);
		config.setCallback(request);
		config.setUrl(url);
		config.setMethod(method);
		config.setParams(params);
		config.setEncrypted(encrypted);
		if (timeout > 0) {
			config.setTimeout(timeout);
		}
		RequestHelper.execute(config, callback, "utf-8");
	}
}
