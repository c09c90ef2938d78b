package com.dalnelin.driver.utils;

public class PathUtils {

	/**
	 * The last segment of a path, to be used as the name of one directory.
	 */
	public static String getDirName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
