package com.tencent.miniqqmusic.basic.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on.
 */
public class ApnManager {

	/** The active network's ConnectivityManager type (1 is Wi-Fi), -1 without one. */
	public static int getNetWorkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}

	public static boolean isWifiNetWork(Context context) {
		return getNetWorkType(context) == ConnectivityManager.TYPE_WIFI;
	}
}
