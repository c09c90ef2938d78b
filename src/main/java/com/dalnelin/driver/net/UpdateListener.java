/*
 * Positive-button listener for the forced update dialog; a click starts downloading the stored URL
 * through AppUpdater.startDownload.
 */
package com.dalnelin.driver.net;

import android.content.DialogInterface;

class UpdateListener implements DialogInterface.OnClickListener {

	final AppUpdater updater;
	private final String apkUrl;

	UpdateListener(AppUpdater updater, String apkUrl) {
		this.updater = updater; this.apkUrl = apkUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		updater.startDownload(apkUrl);
	}
}
