/*
 * Wrapper for one text value that toString returns as is.
 */
package com.dalnelin.driver.net.response;

/** 普通文本类型数据 */
public class TextValue {
	
	private String value;

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
