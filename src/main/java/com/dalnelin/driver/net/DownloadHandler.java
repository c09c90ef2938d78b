/*
 * Runs on the main looper, so the install screen starts on the main thread whichever thread sends
 * the message. Only message 0 has an effect. It rebuilds the file path from the updater's
 * downloadDir and apkName, so both must be set before the download ends.
 */
package com.dalnelin.driver.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

/**
 * AppUpdater's handler: message 0 from DownloadThread means the APK is saved, and its install is
 * offered.
 */
class DownloadHandler extends Handler {
	final AppUpdater updater;
	private final Context context;

	DownloadHandler(AppUpdater updater, Context context) {
		super(Looper.getMainLooper());
		this.updater = updater;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			File apk = new File(updater.downloadDir, updater.apkName);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// The context need not be an Activity, so the install screen is started in a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
