/*
 * Static helpers that report the device's connection state from an application Context, which must
 * first be stored with setContext. They answer whether any network is connected, whether the
 * active network is Wi-Fi or mobile, and whether the mobile APN is one of the two WAP APNs.
 * isWapConnection combines isCmwap and isUniwap; each of those first requires an active mobile
 * network and then reads the preferred APN name through getApnType. HttpFetcher calls
 * isNetworkConnected before starting a request, and uses isWapConnection and isWmlContent to
 * decide when to go through a proxy.
 */
package com.tencent.map.location.network;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * 检测网络连接状态（包括wifi/wap）
 * 
 *
 */
public class NetworkState {
	public static final String MAP_HOST = "map.qq.com";
	/**
	 * Shared by every method and null until setContext runs. The methods wrapped in try/catch then
	 * return false, while getApnType and isNetworkConnected have no guard and throw.
	 */
	private static Context appContext;
	public class ApnNames{
		public static final String CMNET = "cmnet";
		public static final String CMWAP = "cmwap";
		public static final String CTNET = "ctnet";
		public static final String CTWAP = "ctwap";
		public static final String NET_3G = "3gnet";
		public static final String UNIWAP = "uniwap";
	}
	/**
	 * Content URI of the telephony provider's preferred-APN row. If reading it is refused with a
	 * SecurityException, getApnType reports "normal".
	 */
	private static Uri PREFER_APN_URI = Uri.parse("content://telephony/carriers/preferapn"); 
	
	public static void setContext(Context ctx) {
		appContext = ctx;
	}
	
	/**
	 * 是否移动CMWAP网络连接
	 * @return true 是
	 */
	public static boolean isCmwap(){
		boolean ret = false;
		if (isMobileConnected()) {
			// getApnType only ever returns cmwap, uniwap or normal, so this is true exactly when
			// the active network is mobile and the preferred APN name starts with cmwap.
			ret = getApnType().trim().equals(ApnNames.CMWAP);
		}
		return ret;
	}
	
	/**
	 * 是否联通UNIWAP网络连接
	 * @return true 是
	 */
	public static boolean isUniwap() {
		boolean ret = false;
		if (isMobileConnected()) {
			ret = getApnType().trim().equals(ApnNames.UNIWAP);
		}
		return ret;
	}
	
	/**
	 * 是否wap网络连接
	 * @return true 是
	 */
	public static boolean isWapConnection(){
		return isCmwap() || isUniwap();
	}

	/**
	 * 是否移动网络连接
	 * @return true 是
	 */
	public static boolean isMobileConnected() {
		boolean ret = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			// Only the active network counts, so a mobile network that is connected but not active
			// gives false. Any exception, including one from a null context, also gives false.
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
	 * @return true 是
	 */
	public static boolean isWifiConnected() {
		boolean ret = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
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
	 * @return apn名字
	 */
	public static String getApnType() {
		// Kept as the result when the query is refused, returns no cursor or returns no rows.
		String apntype = "normal";

		Cursor cursor;
		try {
			cursor = appContext.getContentResolver().query(PREFER_APN_URI,
					null, null, null, null);
		} catch (SecurityException e) {
			return apntype;
		}
		if (cursor != null && cursor.getCount() >= 1) {
			cursor.moveToFirst();
			// Only the first row's apn column is read, and it is matched by prefix, so a name such
			// as cmwap2 still yields cmwap.
			String user = cursor.getString(cursor.getColumnIndex("apn"));
			if (user.startsWith(ApnNames.CMWAP)) {
				apntype = ApnNames.CMWAP;
			} else if (user.startsWith(ApnNames.UNIWAP)) {
				apntype = ApnNames.UNIWAP;
			} else {
				apntype = "normal";
			}
		}
		// The cursor is closed on both the empty and the non-empty path.
		if (cursor != null) {
			cursor.close();
		}
		return apntype;
	}

	/**
	 * 是否wml内容
	 * @param contentType ContentType
	 * @return true 是
	 */
	public static boolean isWmlContent(String contentType) {
		// A substring test, so parameters after the type, such as a charset, do not change the
		// answer. A null content type gives false.
		return (contentType != null && contentType.contains("vnd.wap.wml"));
	}
	
	/**
	 * 是否有网络链接（包括wifi和wap连接），需要声明网络权限
	 * @return true 是
	 */
	public static boolean isNetworkConnected(){
		// Unlike the other checks, this one looks at every network rather than only the active one
		// and returns true at the first CONNECTED entry. A null manager or a null array gives
		// false.
		ConnectivityManager connectivity = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);  
        if (connectivity == null){
            return false;
        }
        else{
            NetworkInfo[] info = connectivity.getAllNetworkInfo();  
            if (info != null){
            	for (int i = 0; i < info.length; i++){
            		if (info[i].getState() == NetworkInfo.State.CONNECTED){
            			return true;
            		}
            	}
            }
        }
        return false;
	}
}
