package com.tencent.qphone.base.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.qphone.base.kernel.IPushCenter;
import com.tencent.qphone.base.push.PushCenterImpl;

/**
 * The application the kernel runs in: it names the app's id and the callbacker that hears the
 * kernel's news. The kernel reaches it through the statics, set when the application is created.
 */
public abstract class BaseApplication extends Application {
	public static boolean testMode = false;
	public static boolean validateMode = false;
	private static BaseApplication application;
	private static HelperCallbacker helperCallbacker;
	private static IPushCenter pushCenter;
	private static String syncServiceName;

	public abstract int getAppid();

	public abstract HelperCallbacker getHelpCallbacker();

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		helperCallbacker = getHelpCallbacker();
	}

	public static Context getContext() {
		return application;
	}

	public static int getApplicationAppid() {
		return application.getAppid();
	}

	public static HelperCallbacker getApplicationHelperCallbacker() {
		return helperCallbacker;
	}

	/** The push center, once the kernel has made it at the first login; null before. */
	public static IPushCenter getPushCenter() {
		return pushCenter;
	}

	/** Makes and starts the push center, once: the kernel calls it at each login. */
	static synchronized void startPushCenter() {
		if (pushCenter == null) {
			pushCenter = new PushCenterImpl();
			pushCenter.init();
		}
	}

	public static void setSyncServiceName(String name) {
		syncServiceName = name;
	}

	public static String getSyncServiceName() {
		return syncServiceName;
	}

	/** 1 on wifi, 0 on another network, -1 without one. */
	public static int getConnInfo() {
		NetworkInfo info = activeNetwork();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
	}

	public static boolean isNetSupport() {
		return getConnInfo() != -1;
	}

	/** Whether another app's sync may delete this account here. */
	public static boolean isAllowDelUser(String uin) {
		return true;
	}

	private static NetworkInfo activeNetwork() {
		ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}
}
