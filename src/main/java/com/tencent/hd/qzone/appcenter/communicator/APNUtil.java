package com.tencent.hd.qzone.appcenter.communicator;

import android.content.Context;

import com.tencent.hd.qzone.network.http.Http;

import java.net.InetSocketAddress;

/**
 * The carrier's (APN's) http proxy, as the app's http helper finds it: none on Wi-Fi.
 */
public class APNUtil {

	public static boolean hasProxy(Context context) {
		return Http.getProxyAddress() != null;
	}

	public static String getApnProxy(Context context) {
		InetSocketAddress proxy = Http.getProxyAddress();
		return proxy == null ? null : proxy.getHostString();
	}

	public static int getApnPortInt(Context context) {
		InetSocketAddress proxy = Http.getProxyAddress();
		return proxy == null ? -1 : proxy.getPort();
	}

	public static String getApnPort(Context context) {
		return String.valueOf(getApnPortInt(context));
	}
}
