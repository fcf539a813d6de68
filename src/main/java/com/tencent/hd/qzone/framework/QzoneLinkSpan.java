/*
 * Clickable text span that opens a forwarding web page with the current login sid as a query
 * parameter. It starts ACTION_VIEW from the setting manager's activity with
 * FLAG_ACTIVITY_NEW_TASK, so the viewer opens in its own task.
 */
package com.tencent.hd.qzone.framework;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.hd.qzone.datamodel.LoginData;

class QzoneLinkSpan extends ClickableSpan {

	final SystemSettingManager settingManager;

	QzoneLinkSpan(SystemSettingManager settingManager) {
		this.settingManager = settingManager;
	}

	public void onClick(View v) {
		Uri uri = Uri
				.parse("http://redirect-b.example:8080/forward.jsp?bid=294&sid="
						+ LoginData.getInstance().getSid());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		settingManager.activity.startActivity(intent);
	}
}
