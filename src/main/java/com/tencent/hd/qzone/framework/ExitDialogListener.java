/*
 * Handles the buttons of UIManager's exit confirmation dialog. Button index 0 finishes the
 * activity and then kills the process through exitApp, and index 1 only closes the dialog.
 */
package com.tencent.hd.qzone.framework;

import android.app.Activity;
import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

	final UIManager manager;
	final Activity activity;

	ExitDialogListener(UIManager manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// 确认退出
			activity.finish();
			dialog.dismiss();
			manager.exitApp(activity);
			break;
		case 1:
			// 不退出
			dialog.dismiss();
			break;
		}
	}
}
