/*
 * Runs on a background thread to copy the update package from the manager's downloadUrl into a
 * fixed file on external storage, reporting progress through the manager's handler. It reads the
 * shared fields downloadUrl and cancelled and writes progress. Message 1 asks the handler to
 * refresh the progress bar, and message 2 asks it to dismiss the dialog and install. The loop ends
 * at end of stream or once the download dialog's cancel button sets cancelled.
 */
package com.tencent.hd.qzone.framework;

import android.os.Environment;

import com.tencent.sc.config.Config;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadTask implements Runnable {

	final UpdateManager updateManager;

	ApkDownloadTask(UpdateManager updateManager) {
		this.updateManager = updateManager;
	}

	public void run() {
		InputStream is = null;
		FileOutputStream fos = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(Config.resolve(updateManager.downloadUrl));

			conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			// This is -1 when the server sends no length, and the guard below then skips the
			// percentage.
			int length = conn.getContentLength();
			is = conn.getInputStream();

			File file = new File(Environment.getExternalStorageDirectory(), "ExampleCo/ExampleHD/");
			if (!file.exists()) {
				file.mkdirs();
			}

			File apkFile = new File(file, "ExampleRelease.apk");
			fos = new FileOutputStream(apkFile);

			int count = 0;
			byte buf[] = new byte[1024];

			do {
				int numRead = is.read(buf);
				// read returns -1 at end of stream, so clamping keeps the final pass from lowering
				// the byte count.
				count += Math.max(numRead, 0);
				if (length > 0) {
					// Example: 51200 of 102400 bytes gives 0.5 * 100 = 50 percent. The float cast
					// keeps integer division from giving 0 until the last byte.
					updateManager.progress = (int) (((float) count / length) * 100);
				}
				// 更新进度
				updateManager.handler.sendEmptyMessage(1);
				// Message 2 is sent only here, so a cancelled or failed download never starts an
				// install.
				if (numRead <= 0) {
					// 下载完成通知安装
					updateManager.handler.sendEmptyMessage(2);
					break;
				}
				fos.write(buf, 0, numRead);
			} while (!updateManager.cancelled);// 点击取消就停止下载.

			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// This covers the exception path; on the normal path the streams were already closed
			// above.
			closeQuietly(fos);
			closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
		}

	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
