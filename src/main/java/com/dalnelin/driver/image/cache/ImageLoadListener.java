package com.dalnelin.driver.image.cache;

import android.graphics.drawable.Drawable;

/**
 * UI线程专用图片加载回调接口
 */
public interface ImageLoadListener {
	/**
	 * 图片载入完成
	 * 
	 * @param drawable
	 *            返回的图片资源
	 * @param url
	 *            与该图片对应的URL
	 */
	public void imageLoaded(Drawable drawable, String url);
}
