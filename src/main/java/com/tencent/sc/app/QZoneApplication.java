/*
 * Sets up the app process. onCreate installs the crash handler, stores the context, builds the
 * MsfManager singleton so MsfListener is registered, initializes Config and starts account sync.
 * The class also checks the traffic-notify preference when the network changes, and holds the
 * handler and message that QZoneCallbacker dispatches after a user sync.
 */
package com.tencent.sc.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.tencent.miniqqmusic.ui.MiniMusicManager;
import com.tencent.miniqqmusic.ui.MiniPlayBarManager;
import com.tencent.qphone.base.sync.AccountSyncHelper;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.HelperCallbacker;
import com.tencent.sc.config.Config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QZoneApplication extends BaseApplication implements AppConstants{
	private static Context appContext;
	private static Handler mainHandler;
	/**
	 * Three fixed worker threads, shared through the application instance.
	 */
	public final ExecutorService threadPool=Executors.newFixedThreadPool(3);
	public static Context getAppContext()
	{
		return appContext;
	}
	@Override
	public int getAppid() {
		return 537032274;
	}
	public void handleTrafficNotify(){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to true, so the check runs unless the preference is turned off.
		boolean trafficNotify = preferences.getBoolean("TrafficNotify", true);
		if(trafficNotify)
		{
			MiniMusicManager miniMusicManager = MiniMusicManager.getInstance();
			int playMode = MiniPlayBarManager.getInstance().getPlayMode();
			if(miniMusicManager.isPlaying() && playMode != 10);
		}
	}
	@Override
	public HelperCallbacker getHelpCallbacker() {
		return new QZoneCallbacker(this);
	}
	@Override
	public void onCreate()
	{
		super.onCreate();
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		appContext = getContext();
		mainHandler = new Handler();
		// Called only to build the singleton and its helper early.
		MsfManager.getInstance();
		Config.init();
		BaseApplication.setSyncServiceName("QZ.service");
		AccountSyncHelper.registerAccountSyncReceiver();
	}
	@Override
	public void onTerminate()
	{
		super.onTerminate();
	}
	/**
	 * When it is non-null, QZoneCallbacker hands pendingMessage to it after a user sync.
	 */
	static Handler syncHandler;
    static Message pendingMessage; 
}
