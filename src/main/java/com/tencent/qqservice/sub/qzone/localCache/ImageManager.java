/*
 * Deletes files from external storage. deleteRecursively removes a file, or a directory tree
 * children first, and clearQzoneCache applies it to a fixed path under /sdcard. The static path
 * constants are computed when the class loads.
 */
package com.tencent.qqservice.sub.qzone.localCache;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;

public class ImageManager {

	private static ImageManager instance = null;

	private final String simpleName = getClass().getSimpleName();

	/**
	 * 获取单例对象
	 * @return 单例对象实例
	 */
	public static ImageManager getInstance() {
		if (instance == null) {
			instance = new ImageManager();
		}

		return instance;
	}

	/**
	 * Evaluated once at class load; cacheDir appends the app and cache directory names to this
	 * root, each ending with a separator.
	 */
	public static final String storageRoot = Environment.getExternalStorageDirectory() + File.separator;

	private final String appName = "Qzone";

	public static final String appDirName = "Qzone" + File.separator;

	public static final String cacheDirName = "FileCache" + File.separator;

	public static final String cacheDir = storageRoot + appDirName + cacheDirName;

	private final int capacity = 300;

	private HashMap  cache = null;

	private final int expireMillis = 600000;

	public boolean deleteRecursively(File file) {
		boolean result = false;

		// listFiles returns null for a plain file and an empty array for an empty directory; both
		// cases go straight to delete.
		File[] files = file.listFiles();
		if (files == null || files.length == 0) {
			// 是文件直接执行删除操作
			result = file.delete();
		}
		else {
			// 是文件夹，先递归删除子文件
			boolean flag = true;
			for (int i=0; i<files.length; i++) {
				result = deleteRecursively(files[i]);

				if (result == false) {
					flag = false;
				}
			}

			// 删完子文件，再递归删除文件夹
			if (flag == true) {
				// The directory is empty now, so this call takes the first branch and deletes it.
				// If any child failed, this step is skipped and the result is whatever the last
				// child returned.
				result = deleteRecursively(file);
			}
		}

		return result;
	}

	/**
	 * 清除 sdcard 上的 Qzone 目录
	 */
	public void clearQzoneCache() {
		String pth = File.separator + "sdcard" + File.separator + "Qzone";
		deleteRecursively(new File(pth));
	}
}
