/*
 * Exit-button listener for the forced update dialog; any click calls the updater's CancelCallback,
 * whichever button fired.
 */
package com.dalnelin.driver.net;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

	final AppUpdater updater;

	CancelListener(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		updater.callback.cancel();
	}
}
