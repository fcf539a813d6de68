/*
 * Lazily created helper for common UI work: login and exit prompts built with PadQzoneDialog,
 * short toasts, a generic two-button dialog, a network check and process exit. The prompts hand
 * this manager and the activity to LoginDialogListener or ExitDialogListener. On confirm, the exit
 * listener calls back into exitApp.
 */
package com.tencent.hd.qzone.framework;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.widget.Toast;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.view.component.PadQzoneDialog;
import com.tencent.hd.qzone.view.component.PadQzoneToast;

public class UIManager {
	private static UIManager instance = null;

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static UIManager getInstance() {
		if (instance == null) {
			instance = new UIManager();
		}

		return instance;
	}

	/**
	 * 提示用户重新登录的弹出对话框
	 * 
	 * @param activity
	 */
	public void showLoginPrompt(Activity activity) {

		new PadQzoneDialog.Builder(activity)
				.setMessageResource(R.string.login_failed)
				.setCustomMessageResource(R.string.login_failed_pmt)
				.setButtonsByResource(new int[] { R.string.okie,
						R.string.button_cancel }, new LoginDialogListener(this,activity)).show2();
	}

	public void showToast(Context context, String message) {
		PadQzoneToast.makeMessageToast(context, message, Toast.LENGTH_SHORT)
				.show3();
	}

	/**
	 * The listener gets which = 0 for okie and 1 for cancel, in the order of the resource array.
	 */
	public void showDialog(Context context, String msg, String customMsg,
			DialogInterface.OnClickListener listener) {
		PadQzoneDialog.Builder build = new PadQzoneDialog.Builder(context);

		build.setIconType(-1);
		build.setMessage(msg).setCustomMessage(customMsg)
				.setButtonsByResource(
						new int[] { R.string.okie, R.string.button_cancel },
						listener).show2();
	}

	/**
	 * 检查网络是否可用
	 * 
	 * @param context
	 *            调用的Activity
	 * @return true：网络可用，false网络不可用
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = mgr.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null check must come
		// first. A false result also shows a toast, so callers need not report it themselves.
		boolean result = (activeInfo != null) && activeInfo.isConnected();
		if (result == false) {
			showToast(context, "网络错误，请检查网络设置!");
		}
		return result;
	}

	/**
	 * 退出确认对话框
	 * 
	 * @param activity
	 */
	public void showExitConfirm(Activity activity) {
		new PadQzoneDialog.Builder(activity)
				.setMessageResource(R.string.check_exit)
				.setCustomMessageResource(R.string.exit_confirm_msg)
				.setButtonsByResource(new int[] { R.string.okie,
						R.string.button_cancel }, new ExitDialogListener(this,activity))
				.show2();
	}

	public void finishActivity(Activity activity) {
		activity.finish();
	}
	
	public void exitApp(Activity activity) {
		// This names the service by action. setPackage limits the intent to this app's own package
		// before stopService.
		Intent intent = new Intent();
		intent.setAction("com.tencent.qphone.base.subservice");
		intent.setPackage(activity.getPackageName());
		activity.stopService(intent);

		// Kills the current process at once, so nothing after this call runs and no further
		// activity callbacks are delivered.
		Process.killProcess(Process.myPid());
	}

}
