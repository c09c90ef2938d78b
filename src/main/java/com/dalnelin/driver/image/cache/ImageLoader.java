/*
 * Loads images named by a UrlParser through three levels: an in-memory map of soft references
 * keyed by full URL, a file cache under the app's image directory, and an HTTP download.
 * loadImageWithSize answers at once from memory or from the file. On a file miss it returns null
 * and queues a LoadTask on the thread pool. The task calls fetchBitmap to download and decode,
 * stores the result in memoryCache and posts it to the listener through a CallbackHandler.
 * fetchBitmap holds a lock for its whole run, so downloads happen one at a time.
 */
package com.dalnelin.driver.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dalnelin.driver.app.AppEnvironment;
import com.dalnelin.driver.utils.LogUtils;
import com.dalnelin.driver.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader {

	// 内存缓存
	Map<String, SoftReference<Drawable>> memoryCache = Collections.synchronizedMap(new HashMap<>());
	// 任务队列
	private BlockingQueue taskQueue = new LinkedBlockingQueue();
	// 线程池
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 8, 180L,TimeUnit.SECONDS, taskQueue);

	/**
	 * Set by each loadImageWithSize call and read by fetchBitmap when it decodes, so a queued
	 * download uses whatever value is current at that moment.
	 */
	private int sampleSize;
	/**
	 * Empty array used only as the monitor in fetchBitmap, so at most one fetch runs at a time
	 * across the pool threads.
	 */
	private byte[] lock = new byte[0];

	/**
	 * Runs on a pool thread through LoadTask. Returns null for an empty URL, a path that leaves
	 * the image directory, a non-200 response, an I/O failure or an OutOfMemoryError. Otherwise it
	 * returns the decoded file, downloading it first when no cache file exists.
	 */
	final Drawable fetchBitmap(Context context, UrlParser request) {
	    Drawable drawable = null;
	    HttpURLConnection connection = null;
	    InputStream inputStream = null;
	    FileOutputStream outputStream = null;
	    // Stays false until the whole image is written, so a failed download leaves no cache file.
	    boolean saved = false;
	    synchronized (lock) {
	        String imageUrl = request.getFullUrl();
	        if (StringUtils.isEmpty(imageUrl)){
	            return drawable;
	        }else{
	            String imageName = request.getBaseName();
	            String parent = request.getPath();
	            File base = new File(AppEnvironment.getImageDir(context));
	            File dir = new File(AppEnvironment.getImageDir(context) + parent);
	            // Both paths are compared in canonical form, so a request path whose ".." segments
	            // climb out of the image directory makes the load return null.
	            if (!isInsideDir(base, dir)) {
	                return drawable;
	            }
	            // 目录不存在，重建
	            if (!dir.exists()) {
	                dir.mkdirs();
	            }
	            // 图片文件名为空时，默认为空字符串
	            if (imageName == null) {
	                imageName = "";
	            }
	            // this is cache file
	            File cache = new File(dir, imageName);
	            // Checked again after the base name is added, since the name alone can also move
	            // the path outside the directory.
	            if (!isInsideDir(base, cache)) {
	                return drawable;
	            }
	            // 文件存在或为目录
	            if (cache.exists() || cache.isDirectory()) {
	                // set options
	                BitmapFactory.Options options = new BitmapFactory.Options();
	                // BitmapFactory treats an inSampleSize of 0 (from loadImage) like 1, which
	                // means full size. A value of 4 would decode at a quarter of the width and
	                // height.
	                options.inSampleSize = sampleSize;
	                // 缓存文件存在，直接读取缓存文件
	                // get image from saved path
	                Bitmap bitmap = BitmapFactory.decodeFile(cache.toString(), options);
	                // decodeFile gives null for a file it can't decode, but the Drawable is
	                // wrapped anyway, so callers can get a non-null Drawable with no bitmap.
	                drawable = new BitmapDrawable(bitmap);
	            } else {
	                // The cache file is opened before connecting, so an empty file exists during
	                // the download. The finally block deletes it unless saved was set.
	                try {
	                    // 作为缓存文件的输出流
	                    outputStream = new FileOutputStream(new File(dir, imageName));
	                    // save image to local
	                    // also use it from local while load again
	                    // 连接网络
	                    connection = (HttpURLConnection) new URL(imageUrl).openConnection();
	                    // Connect timeout of 600000 ms, ten minutes. No read timeout is set.
	                    connection.setConnectTimeout(600000);
	                    connection.setRequestProperty("Connection", "keep-alive");
	                    // 设置Referer
	                    connection.setRequestProperty("Referer", request.getHost());
	                    // For many error statuses getInputStream throws an IOException before the
	                    // response code is checked, and that ends in the IOException handler
	                    // below.
	                    inputStream = new BufferedInputStream(connection.getInputStream());
	                    // 只处理请求成功的连接
	                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
	                        // Copies in 500-byte chunks until read returns -1 at the end of the
	                        // stream.
	                        byte data[] = new byte[500];
	                        int len = inputStream.read(data);
	                        while (len != -1) {
	                            outputStream.write(data, 0, len);
	                            len = inputStream.read(data);
	                        }
	                        saved = true;
	                        // set options...
	                        BitmapFactory.Options options = new BitmapFactory.Options();
	                        options.inSampleSize = sampleSize;
	                        // decode...
	                        Bitmap bitmap = BitmapFactory.decodeFile(cache.toString(), options);
	                        drawable = new BitmapDrawable(bitmap);
	                    }
	                } catch (IOException e) {
	                    logException(e);
	                } catch (OutOfMemoryError e) {
	                    // Caught so the pool thread survives and null is returned. If it comes
	                    // during decoding, saved is already true and the downloaded file is kept
	                    // for the next load.
	                    LogUtils.log(e);
	                } finally {
	                    if (inputStream != null) {
	                        try {
	                            inputStream.close();
	                        } catch (IOException e) {
	                            logException(e);
	                        }
	                    }
	                    if (outputStream != null) {
	                        try {
	                            outputStream.close();
	                        } catch (IOException e) {
	                            logException(e);
	                        }
	                    }
	                    // Runs after both streams are closed, so the output file is no longer held
	                    // open when it is deleted.
	                    if (!saved) {
	                        cache.delete();
	                    }
	                    if (connection != null) {
	                        connection.disconnect();
	                    }
	                }
	            } // 文件不存在
	        } // 图片地址不为空
	        return drawable;
	    }
	}

	private void logException(Exception e){
		LogUtils.log(e);
	}

	/**
	 * Example: base /data/img and file /data/img2/x. Adding the separator makes /data/img/ the
	 * required prefix, so img2 is rejected while /data/img/a/x passes. A failure to canonicalise
	 * counts as outside.
	 */
	private static boolean isInsideDir(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.equals(basePath) || filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 获取图片，按指定采样大小解码
	 * @param context 上下文环境
	 * @param request 图片请求
	 * @param _sampleSize 采样大小
	 * @param callback 加载成功后的回调接口
	 * @return 图片资源
	 */
	public Drawable loadImageWithSize(Context context, UrlParser request, int _sampleSize, ImageLoadListener callback) {
		Drawable drawable = null;
		String imageUrl = request.getFullUrl();
		// Stored before any early return, so even a memory hit changes the sample size that a
		// pending download will decode with.
		sampleSize = _sampleSize;
		// 缓存中存在时直接读取
		if (memoryCache.containsKey(imageUrl)) {
			SoftReference<Drawable> reference = memoryCache.get(imageUrl);
			if (reference != null) {
				drawable = reference.get();
				if (drawable != null) {
					return drawable;
				}
				// 内存不足时，软引用被回收，在缓存中删除
				memoryCache.remove(imageUrl);
			} else {
				// 软引用不存在，从缓存中删除
				memoryCache.remove(imageUrl);
			}
		}
		// An empty URL returns null here, without touching the disk or queuing a task.
		if (StringUtils.isEmpty(imageUrl)){
			return drawable;
		}
		String imageName = request.getBaseName();
		String parent = request.getPath();
		File base = new File(AppEnvironment.getImageDir(context));
		File dir = new File(AppEnvironment.getImageDir(context) + parent);
		if (!isInsideDir(base, dir)) {
			return drawable;
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// 文件名为空时，默认为空字符串
		if (imageName == null) {
			imageName = "";
		}
		// this is cache file
		File cache = new File(dir, imageName);
		if (!isInsideDir(base, cache)) {
			return drawable;
		}
		// 文件存在时直接读文件
		if (cache.exists()) {
			// set options
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = _sampleSize;
			// get image from saved path
			Bitmap bitmap = BitmapFactory.decodeFile(cache.toString(), options);
			// Disk hits are decoded on the calling thread and returned directly. They are not put
			// into memoryCache and the listener is not called.
			drawable = new BitmapDrawable(bitmap);
		} else {
			// 文件不存在时，需要即时到网络上下载到文件并读取文件显示出来
			// 在此处使用异步加载，通过回调接口完成取图片操作
			CallbackHandler handler = new CallbackHandler(this, callback, imageUrl);
			// The full URL goes along as the key, the same key the memory cache is checked with
			// above, so the stored result is found on the next call.
			executor.execute(new LoadTask(this, context, request, imageUrl, handler));
		}
		// Null here means either a download was queued and the image will arrive through callback,
		// or the request was rejected earlier.
		return drawable;
	}

	/**
	 * 获取图片，不采样
	 * 
	 * @param context
	 *            上下文环境
	 * @param request
	 *            图片请求
	 * @param callback
	 *            图片加载回调对象
	 * @return 图片资源
	 */
	public Drawable loadImage(Context context, UrlParser request, ImageLoadListener callback) {
		// Passes a sample size of 0, which decodes at full size.
		return loadImageWithSize(context, request, 0, callback);
	}
}
