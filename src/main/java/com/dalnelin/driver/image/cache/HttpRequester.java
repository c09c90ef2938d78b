/*
 * Performs one blocking HTTP exchange described by a RequestConfig and writes the outcome back
 * into that same object. execute picks the GET or POST builder from the method code and attaches
 * cookies saved as a JSON array in the cookie SharedPreferences. It then sends the request on a
 * fresh DefaultHttpClient and stores the status code and the body decoded with the charset. Values
 * are dispatched by comparing their runtime class name with the RequestHelper constants, so only
 * exact String, File and TextValue classes get special handling.
 */
package com.dalnelin.driver.image.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnelin.driver.net.RequestHelper;
import com.dalnelin.driver.net.response.RequestConfig;
import com.dalnelin.driver.net.response.RequestParams;
import com.dalnelin.driver.net.response.TextValue;
import com.dalnelin.driver.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequester {
	/**
	 * Charset for form encoding, text parts and decoding the response body unless the one-argument
	 * constructor sets another.
	 */
	private String charset = "utf-8";
	public HttpRequester() {
	}
	public HttpRequester(String charset) {
		this.charset = charset;
	}
	
	private void log(String msg) {
		LogUtils.log(msg);
	}

	private HttpUriRequest buildGetRequest(RequestConfig rConfig) {
		String url = rConfig.getUrl();
		// Appends the query part, e.g. url /list with q=x becomes /list?q=x; with null params
		// nothing is appended.
		url += rConfig.getQueryString();
		log("请求url:" + url);
		return new HttpGet(url);
	}

	private HttpUriRequest buildPostRequest(RequestConfig rConfig) throws UnsupportedEncodingException {
		RequestParams params = rConfig.getParams();
		String url = rConfig.getUrl();
		log("请求url:" + url);
		HttpEntity requestEntity = null;
		// Multipart bodies can carry files; otherwise every value is sent as a url-encoded form in
		// this.charset.
		if(rConfig.isMultipart()) {
			MultipartEntity entity = new MultipartEntity();
			for (int i = 0; i < params.size(); i++) {
				String key = params.getKey(i);
				Object v = params.getValue(i);
				// Matching by exact class name means a File subclass falls through to the
				// String.valueOf branch and is sent as its path text.
				String clazzName = v.getClass().getName();
				log("请求参数:" + key +"="+ v);
				if(clazzName.equals(RequestHelper.stringClassName)) {
					StringBody sBody = new StringBody(
							new String(((String) v).getBytes(), this.charset), 
							Charset.forName(this.charset));
					entity.addPart(key, sBody);
				} else if (clazzName.equals(RequestHelper.fileClassName)) {
					FileBody fileBody = new FileBody((File) v);
					entity.addPart(key, fileBody);
				} else if (clazzName.equals(RequestHelper.textValueClassName)) {
					StringBody strBody = new StringBody(new String(((TextValue)v).getValue().getBytes(), this.charset), Charset.forName(this.charset));
					entity.addPart(key, strBody);
				} else {
					// With no charset argument this part uses the library's default text charset.
					StringBody strBody = new StringBody(String.valueOf(v));
					entity.addPart(key, strBody);
				}
			}
			requestEntity = entity;
		} else {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			for (int i = 0; i < params.size(); i++) {
				String key = params.getKey(i);
				Object v = params.getValue(i);
				String clazzName = v.getClass().getName();
				log("请求参数:" + key +"="+ v);
				if(clazzName.equals(RequestHelper.stringClassName)) {
					BasicNameValuePair strBody = new BasicNameValuePair(
							key, new String(((String) v).getBytes(), this.charset));
					list.add(strBody);
				} else {
					BasicNameValuePair strBody = new BasicNameValuePair(key, String.valueOf(v));
					list.add(strBody);
				}
			}
			// The form entity percent-encodes each pair with this.charset, e.g. a=x y is sent as
			// a=x+y.
			requestEntity = new UrlEncodedFormEntity(list, this.charset);
		}
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(requestEntity);
		return httpPost;
	}

	public RequestConfig execute(RequestConfig rConfig) throws IOException {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, rConfig.getTimeout());
		HttpConnectionParams.setSoTimeout(httpParams, rConfig.getTimeout());
		HttpClient client = new DefaultHttpClient(httpParams);
		int method = rConfig.getMethod();
		// Only codes 0 and 1 are accepted; any other value throws after this log line, before any
		// connection is made.
		log("请求方式:" + (method == 0 ? "GET" : "POST"));
		HttpUriRequest httpMethod = null;
		if (method == 0) {
			httpMethod = buildGetRequest(rConfig);
		} else if (method == 1) {
			httpMethod = buildPostRequest(rConfig);
		} else {
			throw new RuntimeException("请检查请求方式");
		}
		
		// getContext must be non-null here, so callers have to set a context even for requests
		// that send no cookies.
		SharedPreferences prefs = rConfig.getContext().getSharedPreferences("cookie", Context.MODE_PRIVATE);
		if(prefs != null){
			// Any parse or lookup failure is swallowed, so the request still goes out with the
			// cookies added before the failure.
			try{
				// An empty stored string means no saved cookies; otherwise each entry's key and
				// value fields become a cookie in the client's store.
				if(!prefs.getString("cookie", "").equals("")){
					CookieStore mCookieStore = ((DefaultHttpClient)client).getCookieStore();
					JSONArray jsonArray = new JSONArray(prefs.getString("cookie", ""));
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject data = jsonArray.getJSONObject(i);
						log("请求cookie信息:" + data.getString("key"));
						mCookieStore.addCookie(new BasicClientCookie(data.getString("key"), data.getString("value")));
						// The al cookie is also set as an explicit Cookie header, replacing any
						// Cookie header the request already had.
						if(data.getString("key").equals("al")){
							httpMethod.setHeader("Cookie", ("al=" + data.getString("value")));
						}
					}
					((DefaultHttpClient)client).setCookieStore(mCookieStore);
				}
			}
			catch(Exception e){
				
			}
		}
		try {
			HttpResponse httpResponse = client.execute(httpMethod);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// The status is stored even for error responses, and their body is read and saved as
			// well.
			rConfig.setStatusCode(statusCode);
			log("状态码:" + statusCode);
			// setBody runs the text through CryptoUtils.decrypt when the config is marked
			// encrypted.
			rConfig.setBody(EntityUtils.toString(httpResponse.getEntity(), this.charset));
		} finally {
			// Each request has its own client, so its connections are closed once the body is read.
			client.getConnectionManager().shutdown();
		}
		// Returns the same config object that was passed in, now holding status and body.
		return rConfig;
	}
}
