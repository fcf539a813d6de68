/*
 * Forwards kernel logging to android.util.Log with the same tag, message and throwable.
 */
package com.tencent.qphone.base.util;

import android.util.Log;

/** The kernel's log, written to Android's. */
public class QLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable t) {
		Log.d(tag, msg, t);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}
}
