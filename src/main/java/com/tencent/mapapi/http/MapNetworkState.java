/*
 * Network checks for the route request code, using a public appContext field that callers assign
 * directly. Only the WAP, mobile and Wi-Fi checks are exposed. isCmwap and isUniwap each require
 * an active mobile network and then match the preferred APN name returned by getApnType;
 * isWapConnection is true when either one matches. RouteRequestTask uses isCmwap to decide whether
 * to send its request through an HTTP proxy.
 */
package com.tencent.mapapi.http;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * 检测网络连接状态（包括wifi/wap）
 *
 */
public class MapNetworkState {

    /**
     * 当前Context，需要手动设置
     */
    public static Context appContext;

    class MapApnNames {
        public static final String CMNET = "cmnet";
        public static final String CMWAP = "cmwap";
        public static final String CTNET = "ctnet";
        public static final String CTWAP = "ctwap";
        public static final String NET_3G = "3gnet";
        public static final String UNIWAP = "uniwap";
    }
    
    /**
     * Preferred-APN row of the telephony content provider. If the query throws a
     * SecurityException, getApnType reports "normal".
     */
    private static Uri PREFER_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    
    /**
     * 是否移动CMWAP网络连接
     * 
     * @return true 是
     */
	public static boolean isCmwap() {
		boolean ret = false;
		if (isMobileConnected()) {
			// getApnType only returns cmwap, uniwap or normal, so this amounts to a prefix match
			// on the stored APN name.
			ret = getApnType().trim().equals(MapApnNames.CMWAP);
		}
		return ret;
	}

	/**
	 * 是否联通UNIWAP网络连接
	 * 
	 * @return true 是
	 */
	public static boolean isUniwap() {
		boolean ret = false;
		if (isMobileConnected()) {
			ret = getApnType().trim().equals(MapApnNames.UNIWAP);
		}
		return ret;
	}

	/**
	 * 是否wap网络连接
	 * 
	 * @return true 是
	 */
	public static boolean isWapConnection() {
		return isCmwap() || isUniwap();
	}

	/**
	 * 是否移动网络连接
	 * 
	 * @return true 是
	 */
	private static boolean isMobileConnected() {
		boolean ret = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			// Any exception, including one caused by an unset appContext, is swallowed and
			// reported as not connected.
			if (activeNetInfo != null
					&& activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				ret = true;
			}
		} catch (Exception e) {

		}
		return ret;
	}

	/**
	 * 是否WIFI连接
	 * 
	 * @return true 是
	 */
	public static boolean isWifiConnected() {
		boolean ret = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			// Only the active network's type is checked, so a Wi-Fi network that is not active
			// gives false.
			if (activeNetInfo != null
					&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				ret = true;
			}
		} catch (Exception e) {

		}
		return ret;
	}

	/**
	 * 获取移动网的apn名字
	 * 
	 * @return apn名字
	 */
	private static String getApnType() {
		String apntype = "normal";

		Cursor cursor;
		try {
			cursor = appContext.getContentResolver().query(PREFER_APN_URI,
					null, null, null, null);
		} catch (SecurityException e) {
			return apntype;
		}
		// A missing or empty cursor leaves "normal". Otherwise only the first row's apn value
		// decides, by prefix, so a name such as uniwap2 yields uniwap.
		if (cursor != null && cursor.getCount() >= 1) {
			cursor.moveToFirst();
			String user = cursor.getString(cursor.getColumnIndex("apn"));
			if (user.startsWith(MapApnNames.CMWAP)) {
				apntype = MapApnNames.CMWAP;
			} else if (user.startsWith(MapApnNames.UNIWAP)) {
				apntype = MapApnNames.UNIWAP;
			} else {
				apntype = "normal";
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return apntype;
	}
}
