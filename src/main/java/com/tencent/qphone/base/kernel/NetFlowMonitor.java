package com.tencent.qphone.base.kernel;

import android.content.Context;

/** Counts the bytes the socket sends and receives; check() writes the totals to the preferences. */
public class NetFlowMonitor {
	static long sentBytes;
	static long receivedBytes;
	static boolean checked = true;

	public static synchronized void addBytes(boolean sent, int bytes) {
		if (sent) {
			sentBytes += bytes;
		} else {
			receivedBytes += bytes;
		}
		checked = false;
	}

	/** Whether the totals written last are the current ones. */
	public static synchronized boolean isChecked() {
		return checked;
	}

	public static synchronized void check(Context context) {
		context.getSharedPreferences("NetFlow", Context.MODE_PRIVATE).edit().putLong("sent", sentBytes)
				.putLong("received", receivedBytes).apply();
		checked = true;
	}
}
