/*
 * Carries one request's inputs and, after HttpRequester runs, its status code and response body,
 * so the same object travels from caller to callback.
 */
package com.dalnelin.driver.net.response;

import android.content.Context;

import com.dalnelin.driver.constant.ServiceRequest;
import com.dalnelin.driver.utils.CryptoUtils;

public class RequestConfig {
	private String url;
	private int method;//0为get,1为post
	private RequestParams params;
	private ServiceRequest callback;
	private String body;
	private boolean encrypted;//是否加密
	private Context context;
	private int statusCode;
	/**
	 * Held in milliseconds and used for both connect and read timeouts; the default is 30 seconds.
	 */
	private int timeout = 1000 * 30;
	
	public Context getContext() {
		return context;
	}
	/**
	 * Takes seconds, e.g. 15 becomes 15000 ms.
	 */
	public void setTimeout(int seconds) {
		this.timeout = seconds * 1000;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public void setCallback(ServiceRequest callback) {
		this.callback = callback;
	}
	public void setParams(RequestParams params) {
		this.params = params;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}
	public int getTimeout() {
		return timeout;
	}
	public void setBody(String body) {
		// The encrypted flag is read at this moment, so setEncrypted must be called before the
		// response is stored.
		this.body = encrypted ? CryptoUtils.decrypt(body) : body;
	}
	public void setMethod(int method) {
		this.method = method;
	}
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	
	public boolean isMultipart() {
		// Requires params to be set; with null params this call throws.
		return params.isMultipart();
	}
	
	public String getQueryString() {
		// Only GET configs may ask for a query string; null params give an empty string, otherwise
		// ? plus the encoded pairs.
		if(method != 0) {
			throw new RuntimeException("不是get方法");
		}
		return params == null ? "" : "?" + params.toQueryString();
	}
	public String getUrl() {
		return url;
	}
	public int getMethod() {
		return method;
	}
	public RequestParams getParams() {
		return params;
	}
	public String getBody() {
		return body;
	}
	public ServiceRequest getCallback() {
		return callback;
	}
}
