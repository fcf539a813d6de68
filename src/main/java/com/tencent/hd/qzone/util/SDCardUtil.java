package com.tencent.hd.qzone.util;

import android.os.Environment;

/**
 * The state of the external storage that the file caches live on.
 */
public class SDCardUtil {

	public static boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	public static boolean isSdCardWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
