/*
 * Receives the RequestConfig once a request finishes, on the worker thread.
 */
package com.dalnelin.driver.update.callback;

import com.dalnelin.driver.net.response.RequestConfig;

public interface ResponseCallback {
	void callBack(RequestConfig result);
}
