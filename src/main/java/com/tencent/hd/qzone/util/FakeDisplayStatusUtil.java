package com.tencent.hd.qzone.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Tells the user, wherever they are in the app, how a background upload ended.
 */
public class FakeDisplayStatusUtil implements Runnable {
	private static FakeDisplayStatusUtil instance = null;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private FakeDisplayStatusUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized FakeDisplayStatusUtil getInstance(Context context) {
		if (instance == null) {
			instance = new FakeDisplayStatusUtil(context);
		}
		return instance;
	}

	/**
	 * Called from the upload's thread; the toast shows on the main thread.
	 */
	public void notifySuccess() {
		handler.post(this);
	}

	public void run() {
		Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
	}
}
