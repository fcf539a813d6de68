/*
 * Deletes files and directory trees, and opens HTTP GET connections that are returned only when
 * they are ready to read a non-text body. getHttpConnection resolves the URL through Config and
 * routes it through the APN proxy when one is set. It follows 301/302 redirects by calling itself
 * with the Location header, and closes and drops the connection on any other outcome. The single
 * DownloadManager is created on the first getInstance call and has no instance fields.
 */
package com.tencent.hd.qzone.appcenter.communicator;

import com.tencent.hd.qzone.appcenter.util.Common;
import com.tencent.hd.qzone.appcenter.util.Logger;
import com.tencent.sc.config.Config;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {

	private static DownloadManager downloader;

	private DownloadManager() {

	}

	public static DownloadManager getInstance() {
		if (downloader == null) {
			downloader = new DownloadManager();
		}
		return downloader;
	}

	/**
	 * Returns true whatever File.delete reports, and hands directories to deleteDir.
	 */
	private boolean deleteFile(File file) {
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			deleteDir(file);
		}
		return true;
	}

	/**
	 * Deletes children depth-first before the directory itself, since File.delete cannot remove a
	 * non-empty directory. The result is always true.
	 */
	public boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			// listFiles returns null when the directory cannot be listed, so the loop then runs
			// zero times.
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteDir(files[i]);
				} else if (files[i].isFile()) {
					deleteFile(files[i]);
				}
			}
		}
		// This also runs when dir is a plain file, so passing a file deletes it.
		dir.delete();
		return true;
	}

	private static void disConnect(HttpURLConnection uc) {
		if (uc != null) {
			try {
				uc.disconnect();
			} catch (Exception e) {
				Logger.error("", "", e);
			}
		}
	}

	public static HttpURLConnection getHttpConnection(String strUrl,
			boolean isInput, boolean allowUserInteraction, int connectTimeout,
			int readTimeout, String range) {

		HttpURLConnection uc = null;
		strUrl = Config.resolve(strUrl);
		try {
			if (APNUtil.hasProxy(Common.mContext)) {
				// Route through the APN proxy and pass the real host in X-Online-Host
				int schemeEnd = strUrl.indexOf("://");
				int hostBegin = schemeEnd < 0 ? "http://".length() : schemeEnd + "://".length();
				String proxy = APNUtil.getApnProxy(Common.mContext);
				String port = APNUtil.getApnPort(Common.mContext);

				int firstSlash = strUrl.indexOf('/', hostBegin);

				String host;
				String file;
				if (firstSlash < 0) {
					host = strUrl.substring(hostBegin);
					file = "";
				} else {
					host = strUrl.substring(hostBegin, firstSlash);
					file = strUrl.substring(firstSlash);
				}

				Logger.debug("Alder", "http://" + proxy + ":" + port + file);

				uc = (HttpURLConnection) new URL("http://" + proxy + ":"
						+ port + file).openConnection();
				uc.setRequestProperty("X-Online-Host", host);
			} else {
				URL url = new URL(strUrl);
				uc = (HttpURLConnection) url.openConnection();
			}

			uc.setRequestMethod("GET");
			uc.setDoInput(isInput);
			uc.setAllowUserInteraction(allowUserInteraction);
			uc.setConnectTimeout(connectTimeout);
			uc.setReadTimeout(readTimeout);

			if (range != null) {
				uc.setRequestProperty("Range", range);
			}

			// The connect timeout in effect is 120 seconds, replacing the connectTimeout value set
			// above.
			uc.setConnectTimeout(120 * 1000);

			// getResponseCode sends the request and waits for the status line.
			int reponseCode = uc.getResponseCode();
			Logger.debug("Alder", "--getHttpConnection-- reponseCode="
					+ reponseCode);
			if (reponseCode == HttpURLConnection.HTTP_MOVED_TEMP
					|| reponseCode == HttpURLConnection.HTTP_MOVED_PERM) {
				String loc = uc.getHeaderField("Location");
				Logger.debug("Alder", "--getHttpConnection-- loc=" + loc);
				// The old connection is closed before the redirect target is opened with the same
				// settings.
				disConnect(uc);
				if (loc != null) {
					uc = getHttpConnection(loc, isInput, allowUserInteraction,
							connectTimeout, readTimeout, range);
				} else {
					uc = null;
				}
			} else if (reponseCode == HttpURLConnection.HTTP_OK
					|| reponseCode == HttpURLConnection.HTTP_PARTIAL) {
				String contentType = uc.getContentType();
				// A missing content type counts as non-text, so that connection is kept.
				String contentTypeLow = (contentType == null) ? "" : contentType
						.toLowerCase();

				boolean isTxtType = false;
				// Any type containing "text", such as "text/html", returns null.
				if (contentTypeLow.indexOf("text/vnd.wap.wml") != -1
						|| contentTypeLow.indexOf("application/vnd.wap.wmlc") != -1
						|| contentTypeLow.indexOf("text") != -1) {
					isTxtType = true;
				}

				Logger.debug("Alder", "--getHttpConnection-- isTxtType="
						+ isTxtType);

				if (isTxtType) {
					disConnect(uc);
					uc = null;
				}
			} else {
				disConnect(uc);
				uc = null;
			}
			Logger.debug("Alder", "--getHttpConnection-- uc=" + uc);
		} catch (Exception e) {
			// Any failure, including a malformed URL, ends with a null result.
			Logger.error("Alder", "--getHttpConnection-- Exception!!!", e);
			disConnect(uc);
			uc = null;
		}
		return uc;
	}

}
