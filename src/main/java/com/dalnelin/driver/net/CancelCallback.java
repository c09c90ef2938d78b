/*
 * Single action run when the forced update dialog's exit button is clicked.
 */
package com.dalnelin.driver.net;

public interface CancelCallback {

	void cancel();
}
