/*
 * Ordered parameter list kept as two parallel lists that always grow together, so index i in one
 * matches index i in the other. Keys may repeat, and lookups by key see only the first entry.
 */
package com.dalnelin.driver.net.response;

import com.dalnelin.driver.net.RequestHelper;
import com.dalnelin.driver.utils.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

public class RequestParams {

	private ArrayList<String> keys = new ArrayList<>();
	private ArrayList<Object> values = new ArrayList<>();
	private final String stringClassName = RequestHelper.stringClassName;
	private final String textValueClassName = RequestHelper.textValueClassName;
	private boolean multipart;

	public int size() {
		return keys.size();
	}

	public Object get(String key) {
		int index = keys.indexOf(key);
		if(index >= 0 && index < keys.size()) {
			return values.get(index);
		} else {
			return null;
		}
	}

	public String getKey(int index) {
		if(index >= 0 && index < keys.size()) {
			return keys.get(index);
		}
		return "";
	}

	/**
	 * The int is boxed to Integer, so it is later written with String.valueOf.
	 */
	public void putInt(String key, int v) {
		if(StringUtils.isNotEmpty(key)) {
			keys.add(key);
			values.add(v);
		}
	}

	public void putString(String key, String v) {
		// The pair is added only when StringUtils.isNotEmpty accepts both key and value; otherwise
		// the call does nothing.
		if(StringUtils.isNotEmpty(key, v)) {
			keys.add(key);
			values.add(v);
		}
	}

	public Object getValue(int i) {
		if(i >= 0 && i < keys.size()) {
			return values.get(i);
		} else {
			return null;
		}
	}

	@SuppressWarnings("deprecation")
	public String toQueryString() {
		// For example q=a b and n=2 give q=a+b&n=2; no leading ? is added here.
		if(keys != null && keys.size() > 0) {
			StringBuilder builder = new StringBuilder();
			boolean first = true;
			for (int i = 0; i < this.size(); i++) {
				if(first) {
					first = false;
				} else {
					builder.append("&");
				}
				String key = getKey(i);
				// Looked up by key, so a repeated key emits its first value each time.
				Object v = get(key);
				String name = v.getClass().getName();
				String s = "";
				if(stringClassName.equals(name)) {
					// Uses the platform-default encoding, so a space becomes +; TextValue text is
					// appended without encoding.
					s = URLEncoder.encode((String) v);
				} else if(textValueClassName.equals(name)) {
					s = ((TextValue)v).getValue();
				} else {
					s = String.valueOf(v);
				}
				if(StringUtils.isNotEmpty(key, s)) {
					builder.append(key+"="+s);
				}
			}
			return builder.toString();
		} else {
			return "";
		}
	}

	public boolean isMultipart() {
		return multipart;
	}
}
