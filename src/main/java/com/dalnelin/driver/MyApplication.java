/*
 * Holds process-wide state: the signed-in driver profile, the preference file and key that hold
 * the saved login reply, push registration, and version data. onCreate runs before any activity.
 * It starts JPush and rebuilds driverInfo from the stored reply, so MainActivity can choose
 * between an automatic check and the start screen.
 */
package com.dalnelin.driver;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;

import com.dalnelin.driver.bean.DriverProfile;
import com.dalnelin.driver.utils.BeanUtils;
import com.dalnelin.driver.utils.StringUtils;

public class MyApplication extends Application {
	public static DriverProfile driverInfo;
	public static String prefsName = "dalnelinDriver";
	public static String loginKey = "isLogin";
	private static String appSource; // 版本来源
	private static int versionCode;// 版本号
	private static String versionName;// 版本名称
	
	public static String registrationId;//注册ID
	
	public static boolean mainActive;//程序是否已经启动

	public static String getAppSource() {
		return appSource;
	}

	public static String getVersionName() {
		return versionName;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.setDebugMode(false);
		JPushInterface.init(getApplicationContext());
		registrationId=JPushInterface.getRegistrationID(getApplicationContext());

		SharedPreferences settings = getSharedPreferences(prefsName, MODE_PRIVATE);
		// An empty default means no saved login, which leaves driverInfo null.
		String loginBody = settings.getString(loginKey, "");
		if (StringUtils.isNotEmpty(loginBody)) {
			driverInfo = (DriverProfile) BeanUtils.oldBean(DriverProfile.class, loginBody);
		}
		// 渠道来源
		appSource = getString(R.string.kzlx_from);
		// 版本控制
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			// If the package lookup fails, both version fields keep their defaults, 0 and null.
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
