package com.dalnelin.driver.net;

public abstract interface CancelCallback {

	public abstract void cancel();
}
