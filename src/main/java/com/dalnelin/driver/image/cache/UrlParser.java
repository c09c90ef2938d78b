/*
 * Splits a URL string once, in the constructor, into host, path, file name, base name and
 * extension; the getters only return the stored pieces.
 */
package com.dalnelin.driver.image.cache;

import com.dalnelin.driver.utils.LogUtils;
import com.dalnelin.driver.utils.StringUtils;

public class UrlParser {
	private String host;
	private String path;
	private String fileName;
	private String baseName;
	private String extension;
	private String fullUrl;
	private long length = -1;

	/**
	 * @param url
	 * 		格式为：http://192.168.0.11:7002/a/b.jpg
	 */
	public UrlParser(String url) {
		try {
			if(StringUtils.isNotEmpty(url)) {
				fullUrl = url;
				int schemeEnd = url.indexOf("://");
				// Without ://, the slash search starts at index 7; with no slash after the host,
				// index is -1, substring throws, and every field except fullUrl stays null.
				int index = url.indexOf("/", schemeEnd >= 0 ? schemeEnd + 3 : 7);// 跳过协议头，如 http://，得到 192.168.0.11:7002/
				int pathIndex = url.lastIndexOf("/");// 如：/a/
				host = url.substring(0, index);
				path = url.substring(index, pathIndex + 1);
				fileName = url.substring(pathIndex + 1);
				int dotIndex = fileName.lastIndexOf(".");
				// A dot at position 0, as in .jpg, counts as no extension: baseName keeps the
				// whole name and extension is empty.
				if(dotIndex > 0) {
					this.baseName = fileName.substring(0, dotIndex);
					this.extension = fileName.substring(dotIndex + 1);
				} else {
					this.baseName = fileName;
					this.extension = "";
				}
			}
		} catch (Exception e) {
			LogUtils.log(e);
		}
	}

	public String getFullUrl() {
		return fullUrl;
	}

	public String getBaseName() {
		return baseName;
	}

	public String getPath() {
		return path;
	}

	public String getHost() {
		return host;
	}
}
