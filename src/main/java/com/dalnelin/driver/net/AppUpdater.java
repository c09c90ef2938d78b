/*
 * Shows an update prompt and, once it is accepted, downloads the package file behind a progress
 * dialog. Its dialog listeners call startDownload, which builds and shows that dialog before
 * starting a DownloadThread. The thread reads contentLength, progressDialog, downloadDir, apkName
 * and handler straight from this object, so those package fields are state shared with the worker.
 */
package com.dalnelin.driver.net;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.dalnelin.driver.app.AppEnvironment;

import java.io.File;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AppUpdater {

	private Context context;
	ProgressDialog progressDialog;
	/**
	 * Set by openStream; -1 means the length is unknown or the request failed.
	 */
	long contentLength = -1L;
	String apkName = "KZLX.apk";
	String downloadDir;
	CancelCallback callback;
	Handler handler;
	
	public AppUpdater(Context context, CancelCallback callback) {
		// The directory is created up front so DownloadThread can open its output file there.
		downloadDir = AppEnvironment.getApkDir(context);
		File file = new File(downloadDir);
		if(!file.exists()) {
			file.mkdirs();
		}
		this.context = context;
		this.callback = callback;
		handler = new DownloadHandler(this, context);
	}

	final void startDownload(String apkUrl) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("下载中请稍候...");
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.show();
		new DownloadThread(this, apkUrl).start();
	}
	final InputStream openStream(String url) {
		// Reset first so a failed request cannot leave a length from an earlier call.
		contentLength = -1L;

		HttpClient client = new DefaultHttpClient();
		InputStream is = null;
		try {
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();

			contentLength = entity.getContentLength();
		} catch (Exception e) {
			// Failures only print a trace; the caller receives null and contentLength stays -1.
			e.printStackTrace();
		}
		return is;
	}

	public void showUpdateDialog(boolean isForce, String msg, final String apkUrl) {
		// A forced prompt cannot be dismissed, and its buttons either download or call the cancel
		// callback; the optional prompt's later button only closes it.
		if(isForce) {
			new AlertDialog.Builder(context).setTitle("提示")
			.setCancelable(false)
			.setMessage(msg).setPositiveButton("更新", new UpdateListener(this, apkUrl))
			.setNegativeButton("退出", new CancelListener(this)).create().show();
		} else {
			new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
			.setPositiveButton("现在更新", new UpdateNowListener(this, apkUrl))
			.setNegativeButton("稍后再说", null).create().show();
		}
	}
}
