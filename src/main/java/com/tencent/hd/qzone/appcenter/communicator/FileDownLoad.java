/*
 * Fetches one url into a file on the calling thread. It tells the listener, which must be set
 * first, of the start, one progress step and the finish, or of an error.
 */
package com.tencent.hd.qzone.appcenter.communicator;

import com.tencent.hd.qzone.appcenter.util.Common;
import com.tencent.hd.qzone.appcenter.util.Logger;

import java.io.File;
import java.net.HttpURLConnection;

/**
 * Downloads a file to a path on the caller's thread, telling its listener how it goes.
 */
public class FileDownLoad {

	public interface FileDownLoadListener {
		void donwloadError(String message);

		void donwloadFinnish();

		void donwloadStart(long contentLength);

		void donwloadUpdate(long totalLength, long downloadLength);
	}

	private FileDownLoadListener listener;

	public void setDownLoadListener(FileDownLoadListener listener) {
		this.listener = listener;
	}

	public void addFile(String url, String path) {
		// A null connection is reported as an error, and no file is made.
		HttpURLConnection connection = DownloadManager.getHttpConnection(url, true, false, 15000, 15000, null);
		if (connection == null) {
			listener.donwloadError("no file at " + url);
			return;
		}
		File file = new File(path);
		try {
			long total = connection.getContentLength();
			listener.donwloadStart(total);
			file.getParentFile().mkdirs();
			Common.writeFile(connection.getInputStream(), file);
			// The single update comes only after the whole body is written.
			listener.donwloadUpdate(total, file.length());
			listener.donwloadFinnish();
		} catch (Exception e) {
			Logger.error("FileDownLoad", "download failed: " + url, e);
			// Deletes the partial file so no truncated copy stays at the path.
			file.delete();
			listener.donwloadError(e.getMessage());
		} finally {
			connection.disconnect();
		}
	}
}
