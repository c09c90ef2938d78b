/*
 * Works out, on first use, the screen size and density, the app's version code and the directories
 * for app files, APKs and images, and keeps each in a static field. Each getter treats -1 or an
 * empty string as "not yet known", fills the field once and returns the stored value from then on,
 * so a later change in the display or in storage is not picked up. Directory paths go under the SD
 * card root plus a package segment when the card is available, and otherwise under the app's
 * internal files or cache root. Every directory path ends in a slash.
 */
package com.dalnelin.driver.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.dalnelin.driver.utils.AndroidUtils;
import com.dalnelin.driver.utils.LogUtils;
import com.dalnelin.driver.utils.PathUtils;
import com.dalnelin.driver.utils.SdCardUtils;
import com.dalnelin.driver.utils.StringUtils;

public class AppEnvironment {
	/**
	 * -1 marks "not read yet". A real pixel count is never negative, so after the first read the
	 * value is reused.
	 */
	private static int screenWidth = -1;
	private static int screenHeight = -1;
	private static float density = -1f;
	/**
	 * 图片的存储位置目录
	 */
	private static String imageDir = "";
	/**
	 * 应用程序目录
	 */
	private static String cachedDir = "";
	private static int versionCode = -1;

	public static int getMaxImageSize(){
		return 640;
	}

	/**
	 * 获取设备当前分辨率组件的宽
	 * 
	 * @param context
	 *            上下文环境
	 * @return 设备当前分辨率组件的宽
	 */
	public static int getScreenWidth(Context context) {
		if (screenWidth < 0) {
			screenWidth = getDisplayMetrics(context).widthPixels;
		}
		return screenWidth;
	}

	/**
	 * 获取设备当前分辨率组件的高
	 * 
	 * @param context
	 *            上下文环境
	 * @return 设备当前分辨率组件的高
	 */
	public static int getScreenHeight(Context context) {
		if (screenHeight < 0) {
			screenHeight = getDisplayMetrics(context).heightPixels;
		}
		return screenHeight;
	}

	/**
	 * 获取设备当前分辨率的密度
	 * 
	 * @param context
	 *            上下文环境
	 * @return 设备当前分辨率的密度
	 */
	public static float getDensity(Context context) {
		if (density < 0) {
			density = getDisplayMetrics(context).density;
		}
		return density;
	}

	/**
	 * 获取当前应用程序在设备上的物理路径
	 * 
	 * @return 平台上当前应用程序的物理路径
	 */
	public static String getAppDir(Context context) {
		String cachedRoot = null;
		if (isEmptyString(cachedDir)) {
			if (isSdCardAvailable()) {
				cachedRoot = getSdCardAppRoot(context);
				// With an SD card the path is SD root, package segment, "file", then the name
				// PathUtils gives for "app", as in <root>/<segment>/file/<name>/. Without a card
				// it sits directly under the cache root, not the files root used for APKs and
				// images.
				cachedDir = cachedRoot + "/" + "file"+ "/" + PathUtils.getDirName("app") + "/";
			} else {
				cachedRoot = getCacheRoot(context);
				cachedDir = cachedRoot + "/" + PathUtils.getDirName("app") + "/";
			}
		}
		return cachedDir;
	}

	/**
	 * 获取存放APK的目录
	 * 
	 * @param context
	 *            上下文环境
	 * @return 存放APK的目录
	 */
	public static String getApkDir(Context context) {
		String root = null;
		// apkDir is declared at the end of the class, but as a static field it is set to an empty
		// string during class initialisation, before any call can reach here.
		if (isEmptyString(apkDir)) {
			if (isSdCardAvailable()) {
				root = getSdCardAppRoot(context);
				apkDir = root + "/" + "file"+ "/" + "apk" + "/";
			} else {
				root = getFilesRoot(context);
				apkDir = root + "/apk/";
			}
		}
		return apkDir;
	}

	public static String getImageDir(Context context) {
		String root = null;
		if (isEmptyString(imageDir)) {
			if (isSdCardAvailable()) {
				root = getSdCardAppRoot(context);
				imageDir = root + "/" + "file"+ "/" + "image" + "/";
			} else {
				root = getFilesRoot(context);
				imageDir = root + "/image/";
			}
		}
		return imageDir;
	}

	public static int getVersionCode(Context context) {
		// If the package info can't be read, versionCode stays -1. Each later call then retries
		// the lookup and returns -1 until one succeeds.
		if (versionCode < 0) {
			PackageInfo pkg = getPackageInfo(context);
			if (pkg != null) {
				versionCode = pkg.versionCode;
			}
		}
		return versionCode;
	}

	private static boolean isEmptyString(String src) {
		return StringUtils.isEmpty(src);
	}

	private static boolean isSdCardAvailable() {
		return SdCardUtils.isAvailable();
	}

	private static String getPackageSegment(Context context) {
		return AndroidUtils.getPackageSegment(context);
	}

	private static String getSdCardAppRoot(Context context) {
		// The APK, image and app directories all hang off this SD root and package segment, joined
		// with a slash.
		return SdCardUtils.getRootPath() + "/" + getPackageSegment(context);
	}

	private static String getFilesRoot(Context context) {
		return AndroidUtils.getFilesRoot(context);
	}

	private static String getCacheRoot(Context context) {
		return AndroidUtils.getCacheRoot(context);
	}

	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo result = null;
		try {
			// Flag 0 asks for basic package info only. NameNotFoundException is logged here and
			// turned into a null result instead of being thrown.
			result = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.log(e);
		}
		return result;
	}

	private static DisplayMetrics getDisplayMetrics(Context context) {
		return AndroidUtils.getDisplayMetrics(context);
	}

	/**
	 * 存放APK的目录
	 */
	private static String apkDir = "";

}
