package com.tencent.miniqqmusic.basic.util;

import android.util.Log;

/**
 * The music player's log, written to the Android log.
 */
public class MusicLog {

	public static void e(String tag, Throwable e) {
		Log.e(tag, "", e);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
