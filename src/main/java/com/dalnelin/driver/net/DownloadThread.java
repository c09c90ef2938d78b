/*
 * Worker that copies the stream from AppUpdater.openStream into the package file, moves the
 * progress dialog in kilobyte steps, and messages the handler when done.
 */
package com.dalnelin.driver.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;

class DownloadThread extends Thread {

	final AppUpdater updater;
	private final String apkUrl;
	DownloadThread(AppUpdater updater, String apkUrl) {
		this.updater = updater;
		this.apkUrl = apkUrl;
	}

	@Override
	public void run() {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			try {
				is = updater.openStream(apkUrl);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			long totalSize = updater.contentLength;
			if (is != null) {
				if (totalSize < 0) {
					// An unknown length falls back to a fixed total, giving a progress maximum of
					// 1740800 / 1024 = 1700.
					totalSize = 1740800;
				}
				File file = new File(updater.downloadDir, updater.apkName);
				fos = new FileOutputStream(file);
				int size = 0;
				byte[] buff = new byte[1024];
				int nread = -1;
				// 设置进度条最大值
				int max = (int) (totalSize / 1024);
				updater.progressDialog.setMax(max);

				while ((nread = is.read(buff)) != -1) {
					fos.write(buff, 0, nread);
					size += nread;
					// Progress counts whole kilobytes read, e.g. 5000 bytes shows 4.
					int current = size / 1024;
					// 显示进度
					updater.progressDialog.setProgress(current);
				}
			}
			if (fos != null) {
				fos.flush();
				fos.close();
			}
			// Message 0 is sent only when the total is positive: a null stream leaves totalSize at
			// -1, and a read failure jumps to the catch first.
			if (totalSize > 0) {
				updater.handler.sendEmptyMessage(0);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Runs on every path, so the progress dialog closes even after a failed download.
		updater.progressDialog.cancel();
	}
}
