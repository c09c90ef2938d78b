/*
 * Hands a finished image load back to its listener: handleMessage casts the message object to a
 * Drawable, which may be null, and passes it on with the URL key given at construction.
 */
package com.dalnelin.driver.image.cache;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler {
	
	private final ImageLoadListener listener;
	private final String key;
	
	final ImageLoader loader;
	
	CallbackHandler(ImageLoader loader, ImageLoadListener listener, String key) {
		this.loader = loader;
		this.listener = listener;
		this.key = key;
	}

	@Override
	public void handleMessage(Message msg) {
		listener.imageLoaded((Drawable) msg.obj, key);
	}
}
