/*
 * Handles UIManager's re-login prompt. Button 0 opens the login screen and closes the current
 * activity, and button 1 only dismisses the dialog.
 */
package com.tencent.hd.qzone.framework;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.hd.qzone.QzoneLoginActivity;

class LoginDialogListener implements DialogInterface.OnClickListener {

	final UIManager manager;
	final Activity activity;

	LoginDialogListener(UIManager manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// 登录
			Intent intent = new Intent();
			intent.setClass(activity, QzoneLoginActivity.class);
			intent.putExtra("LoginStatus", 4);
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing login activity in the task to the front
			// by finishing the activities above it, instead of stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
			dialog.dismiss();
			break;
		case 1:
			// 取消
			dialog.dismiss();
			break;
		}
	}
}
