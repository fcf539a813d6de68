/*
 * Thin static wrappers that pass the tag, message and optional exception straight to
 * android.util.Log at debug or error level.
 */
package com.tencent.hd.qzone.appcenter.util;

import android.util.Log;

/**
 * The app center's log, to Android's.
 */
public class Logger {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void error(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}
}
