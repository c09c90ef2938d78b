/*
 * Runs on ImageLoader's thread pool. It fetches the image through fetchBitmap and keeps a non-null
 * result in memoryCache, as a soft reference, under the URL key. It then always posts a message to
 * the handler, so the listener is called even when the result is null.
 */
package com.dalnelin.driver.image.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class LoadTask implements Runnable {

	private final Context context;
	private final UrlParser request;
	private final String  key;
	private final Handler handler;
	
	final ImageLoader loader;
	
	LoadTask(ImageLoader loader, Context context, UrlParser request,
			String key, Handler handler) {
		this.loader = loader;
		this.context = context;
		this.request = request;
		this.key = key;
		this.handler = handler;
	}

	public void run() {
		Drawable drawable = loader.fetchBitmap(context, request);
		if (drawable != null) {
			loader.memoryCache.put(key, new SoftReference<Drawable>(drawable));
		}
		Message message = handler.obtainMessage(0, drawable);
		handler.sendMessage(message);
	}
}
